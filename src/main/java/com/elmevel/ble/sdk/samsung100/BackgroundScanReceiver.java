/*
 * Handles discovery broadcasts for BackgroundScanFragment. Each found device that
 * BluetoothAdditions classifies as LE is passed on with its RSSI through the fragment's static
 * broadcastDeviceFound. When discovery finishes, the scanning flag is cleared and the scan is
 * stopped.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.bluetoothle.BluetoothAdditions;

final class BackgroundScanReceiver extends
		BroadcastReceiver {
	final BackgroundScanFragment fragment;

	BackgroundScanReceiver(BackgroundScanFragment fragment) {
		this.fragment = fragment;
	}

	public final void onReceive(Context context,
			Intent intent) {
		String action = intent.getAction();
		if ("android.bluetooth.device.action.FOUND".equals(action)) {
			BluetoothDevice device = intent
					.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

			if (BluetoothAdditions.getDeviceType(device) == BluetoothAdditions.DEVICE_TYPE_LE) {

				// A missing RSSI extra is read as 0.
				short rssi = intent.getShortExtra(
						"android.bluetooth.device.extra.RSSI", (short) 0);
				BackgroundScanFragment.broadcastDeviceFound(fragment,
						device, rssi);
			}

		} else {
			if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
				
				// The static helper clears the scanning flag before stopScan runs.
				BackgroundScanFragment.clearScanning(fragment);
				
				this.fragment.stopScan();
			} else {
				if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
					boolean enabled = fragment.bluetoothAdapter.isEnabled();
				}
			}
		}
	}
}
