/*
 * Receives Bluetooth discovery broadcasts for the device discovery dialog. Each LE device found
 * goes into the dialog's list and out again as a device_found broadcast. When discovery finishes,
 * the fragment's scanning state is cleared and the scan is stopped.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.bluetoothle.BluetoothAdditions;

final class DeviceScanReceiver extends BroadcastReceiver {

	final DeviceDiscoveryDialogFragment fragment;

	DeviceScanReceiver(DeviceDiscoveryDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		BluetoothDevice device;
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// Only devices the Samsung stack types as LE pass this check, so classic and dual-mode
			// devices never reach the list.
			if (BluetoothAdditions.getDeviceType(device) == BluetoothAdditions.DEVICE_TYPE_LE) {
				// A missing RSSI extra reads as 0.
				short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,
						(short) 0);

				// The same device and RSSI go both into the list and into a device_found broadcast.
				fragment.addDevice(device, rssi);
				DeviceDiscoveryDialogFragment.broadcastDeviceFound(fragment, device, rssi);
			}
		} else {
			// The scanning state is cleared through the static helper first, and stopScan is then
			// called as well.
			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				DeviceDiscoveryDialogFragment.clearScanning(fragment);
				fragment.stopScan();
			} else {
				if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

					fragment.bluetoothAdapter.isEnabled();
				}
			}
		}
	}
}
