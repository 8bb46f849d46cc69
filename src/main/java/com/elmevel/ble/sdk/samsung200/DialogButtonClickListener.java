/*
 * Click handler for the discovery dialog's single button, where the button's current label decides
 * what a click does.
 */
package com.elmevel.ble.sdk.samsung200;

import android.view.View;

import com.elmevel.ble.util.BleUtils;

final class DialogButtonClickListener implements View.OnClickListener {
	final DeviceDiscoveryDialogFragment fragment;
	DialogButtonClickListener(DeviceDiscoveryDialogFragment fragment_) {
		fragment=fragment_;
	}
	public final void onClick(View v) {
		// When the label equals the beit_scan string, a click starts a scan; any other label
		// dismisses the dialog.
		if (!fragment.cancelButton.getText().toString().equals(fragment.getString(BleUtils.getResourceId(fragment.activity, "beit_scan", "string")))) {
			fragment.dismiss();
		} else {
			fragment.scan();
		}
	}
}
