/*
 * Forwards Bluetooth adapter broadcasts to a BackgroundScanFragment, and when discovery finishes
 * it stops that fragment's scan.
 */
package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BackgroundScanReceiver extends BroadcastReceiver {
	final BackgroundScanFragment fragment;
	BackgroundScanReceiver(BackgroundScanFragment fragment_) {
		fragment=fragment_;
	}
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Each action is tested separately, and an intent carries only one action, so at most one
		// branch runs per broadcast.
		if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			fragment.stopScan();
		}
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			fragment.bluetoothAdapter.isEnabled();
		}

	}
}
