/*
 * Runs on the UI thread for one scan hit. It records the device and its RSSI in the dialog
 * fragment, then broadcasts the hit.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;

final class DeviceDiscoveryDialogScanRunnable implements Runnable {
	final DeviceDiscoveryDialogScanCallback callback;
	private final BluetoothDevice device;
	private final int rssi;
	
	DeviceDiscoveryDialogScanRunnable(DeviceDiscoveryDialogScanCallback callback, BluetoothDevice device, int rssi) {
    	super();
    	this.callback = callback;
    	this.device = device;
    	this.rssi = rssi;
    }
	
	public final void run() {
		// addDevice runs first, so whatever it records is already in place when the broadcast goes
		// out.
		DeviceDiscoveryDialogFragment.addDevice(callback.fragment, device, rssi);
		DeviceDiscoveryDialogFragment.broadcastDeviceFound(callback.fragment, device, rssi);
	}

}
