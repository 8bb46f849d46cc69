/*
 * Carries one scan result from DialogDeviceFoundReceiver to the UI thread, where run adds the
 * device and its RSSI to the dialog fragment.
 */
package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothDevice;

final class DialogDeviceFoundRunnable implements Runnable {
	final DialogDeviceFoundReceiver receiver;
	private final BluetoothDevice device;
	private final int rssi;

	DialogDeviceFoundRunnable(DialogDeviceFoundReceiver receiver_,BluetoothDevice device_,int rssi_) {
		receiver=receiver_;
		device=device_;
		rssi=rssi_;
	}
	public final void run() {
		receiver.fragment.addDevice(device,rssi);
		
	}
}
