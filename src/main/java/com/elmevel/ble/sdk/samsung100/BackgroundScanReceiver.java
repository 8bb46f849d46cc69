package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Discovery receiver for the background scan fragment. It matches actions by their raw strings.
 */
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
			BluetoothDevice device = (BluetoothDevice) intent
					.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

			// Only devices of type 1 are passed on with their RSSI, which defaults to 0.
			if (device.getDeviceType() == 1) {

				short rssi = intent.getShortExtra(
						"android.bluetooth.device.extra.RSSI", (short) 0);
				BackgroundScanFragment.access$1200(fragment,
						device, rssi);
			}

		} else {
			if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
				
				// This runs before scanning is stopped.
				BackgroundScanFragment.access$1100(fragment);
				
				this.fragment.stopScan();
			} else {
				if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
					boolean enabled = fragment.bluetoothAdapter.isEnabled();
				}
			}
		}
	}
}
