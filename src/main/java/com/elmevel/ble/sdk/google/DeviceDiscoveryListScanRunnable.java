/*
 * Runs on the UI thread for one scan hit. It adds the device and its RSSI to the list fragment,
 * then sends the found broadcast.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;

final class DeviceDiscoveryListScanRunnable implements Runnable {
	final DeviceDiscoveryListScanCallback callback;
	private final BluetoothDevice device;
	private final int rssi;
	
	DeviceDiscoveryListScanRunnable(DeviceDiscoveryListScanCallback callback, BluetoothDevice device, int rssi) {
    	super();
    	this.callback = callback;
    	this.device = device;
    	this.rssi = rssi;
    }
	
	public final void run() {
		// addFoundDevice runs first, so whatever it records is in place before the broadcast.
		DeviceDiscoveryListFragment.addFoundDevice(callback.fragment, device, rssi);
		DeviceDiscoveryListFragment.sendDeviceFoundBroadcast(callback.fragment, device, rssi);
	}

}
