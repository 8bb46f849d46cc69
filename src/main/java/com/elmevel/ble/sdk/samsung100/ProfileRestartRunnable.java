/*
 * Restarts Bluetooth when a GATT client exists but the profile is not connected for the same
 * device. It switches the adapter off and switches it back on 1000 ms later.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

final class ProfileRestartRunnable implements Runnable {
	final GattAppService service;
	private final BluetoothDevice device;

	ProfileRestartRunnable(final GattAppService service,
			final BluetoothDevice device) {
		this.service = service;
		this.device = device;
	}

	public final void run() {
		if (((this.service.gatt == null) || (this.service.getProfileState() == BluetoothProfile.STATE_CONNECTED))
				|| (this.service.device != this.device)
				|| (this.service.bluetoothAdapter == null)
				|| (this.service.handler == null))
			return;
		this.service.bluetoothAdapter.disable();
		this.service.handler.postDelayed(
				new ProfileEnableRunnable(this), 1000L);
	}
}
