/*
 * Feeds discovery broadcasts into DeviceDiscoveryListFragment. Each LE device found is added to
 * the fragment's list with its RSSI and then broadcast again. When discovery finishes, the
 * scanning flag is cleared and the scan is stopped.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.bluetoothle.BluetoothAdditions;

final class DeviceDiscoveryReceiver extends BroadcastReceiver {
	final DeviceDiscoveryListFragment fragment;

	DeviceDiscoveryReceiver(final DeviceDiscoveryListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Only devices of type 1 are listed, and each one also goes into a device_found
			// broadcast.
			if (BluetoothAdditions.getDeviceType(device) == BluetoothAdditions.DEVICE_TYPE_LE) {
				// The RSSI defaults to 0 when the extra is absent.
				short rssi = intent.getShortExtra(
						BluetoothDevice.EXTRA_RSSI, (short) 0);
				// The device is added to the list before the found broadcast goes out.
				this.fragment.addDevice(device, rssi);
				DeviceDiscoveryListFragment.broadcastDeviceFound(this.fragment, device, rssi);
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// The scanning flag is cleared before the scan is stopped.
			DeviceDiscoveryListFragment.clearScanning(this.fragment);
			this.fragment.stopScan();
		} else {
			// The adapter's enabled state is read here but leads to no action.
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				@SuppressWarnings("unused")
				boolean enabled = fragment.bluetoothAdapter.isEnabled();
			}
		}
	}
}
