/*
 * Receives LE scan results on the Bluetooth callback thread. It posts each one to the activity's
 * UI thread as a DeviceDiscoveryListScanRunnable.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class DeviceDiscoveryListScanCallback implements BluetoothAdapter.LeScanCallback {
	final DeviceDiscoveryListFragment fragment;

	DeviceDiscoveryListScanCallback(DeviceDiscoveryListFragment fragment) {
		super();
    	this.fragment = fragment;
    }

    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    	// Only the device and RSSI are passed on; the scan record bytes are dropped here.
    	this.fragment.activity.runOnUiThread(new DeviceDiscoveryListScanRunnable(this, device, rssi));
    }
}
