/*
 * Holds one scan hit, a device and its RSSI, so it can run later. When it runs it passes them,
 * with the host forwarder's fragment, to BackgroundScanFragment.broadcastDeviceFound.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;

final class BackgroundScanRunnable implements Runnable {
	private final BluetoothDevice device;
    private final int rssi;
    final LeScanForwarder host;

    BackgroundScanRunnable(LeScanForwarder host, BluetoothDevice device, int rssi) {
    	super();
    	this.host = host;
    	this.device = device;
    	this.rssi = rssi;
    }

    public final void run() {
    	BackgroundScanFragment.broadcastDeviceFound(this.host.fragment, this.device, this.rssi);
    }
}
