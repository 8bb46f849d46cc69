/*
 * Toggles scanning from a button. When the button label equals the scan string, a scan starts; any
 * other label stops the scan.
 */
package com.elmevel.ble.sdk.samsung100;

import android.view.View;

import com.elmevel.ble.util.BleUtils;

final class ScanToggleClickListener implements View.OnClickListener {
	final DeviceDiscoveryListFragment fragment;

	ScanToggleClickListener(final DeviceDiscoveryListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		String cancelStr = fragment.cancelButton.getText().toString();
		String scanStr = fragment.getString(BleUtils.getResourceId(
				fragment.activity, "beit_scan", "string"));

		if (!cancelStr.equals(scanStr)) {
			fragment.stopScan();
		} else {
			fragment.scan();
		}

	}
}
