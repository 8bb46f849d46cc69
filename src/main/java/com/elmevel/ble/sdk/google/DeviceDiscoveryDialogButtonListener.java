/*
 * One button does two jobs, chosen by its current label. If the label equals the scan string, a
 * new scan starts; any other label closes the dialog.
 */
package com.elmevel.ble.sdk.google;

import android.view.View;

import com.elmevel.ble.util.BleUtils;

final class DeviceDiscoveryDialogButtonListener implements View.OnClickListener {
	final DeviceDiscoveryDialogFragment fragment;
	
	DeviceDiscoveryDialogButtonListener(DeviceDiscoveryDialogFragment fragment) {
    	super();
    	this.fragment = fragment;
    }
	
	public final void onClick(View v) {
		if(fragment.cancelButton.getText().toString().equals(fragment.getString(BleUtils.getResourceId(fragment.activity, "beit_scan", "string")))) {
			this.fragment.scan();
		}
		else {
			this.fragment.dismiss();
		}
	}
}
