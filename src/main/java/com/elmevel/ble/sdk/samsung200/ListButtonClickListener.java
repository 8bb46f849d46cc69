/*
 * Click handler for the list fragment's button, where the button's current label decides what a
 * click does.
 */
package com.elmevel.ble.sdk.samsung200;

import android.view.View;

import com.elmevel.ble.util.BleUtils;

final class ListButtonClickListener implements View.OnClickListener {
	final DeviceDiscoveryListFragment fragment;
	ListButtonClickListener(DeviceDiscoveryListFragment fragment_) {
		fragment=fragment_;
	}
	public final void onClick(View v) {
		// When the label equals the beit_scan string, a click starts a scan; any other label stops
		// the scan and leaves the list on screen.
		if (!fragment.cancelButton.getText().toString().equals(fragment.getString(BleUtils.getResourceId(fragment.activity, "beit_scan", "string")))) {
			fragment.stopScan();
		} else {
			fragment.scan();
		}
	}
}
