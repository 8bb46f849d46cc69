/*
 * Listens for Bluetooth adapter broadcasts on behalf of the list fragment and stops its scan once
 * discovery has finished.
 */
package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ListStateReceiver extends BroadcastReceiver{
	final DeviceDiscoveryListFragment fragment;
	ListStateReceiver(DeviceDiscoveryListFragment fragment_) {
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
