/*
 * Toggles scanning from one button whose label shows the state. The scan string starts a new scan;
 * any other label stops the running one.
 */
package com.elmevel.ble.sdk.google;

import android.view.View;

import com.elmevel.ble.util.BleUtils;

final class DeviceDiscoveryListButtonListener implements View.OnClickListener {
	final DeviceDiscoveryListFragment fragment;
	
	DeviceDiscoveryListButtonListener(DeviceDiscoveryListFragment fragment) {
    	super();
    	this.fragment = fragment;
    }
	
	public final void onClick(View v) {
		if(!fragment.cancelButton.getText().toString().equals(fragment.getString(BleUtils.getResourceId(fragment.activity, "beit_scan", "string")))) {
			this.fragment.stopScan();
		}
		else {
			this.fragment.scan();
		}
	}
}
