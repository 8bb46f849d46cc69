/*
 * Wraps a single characteristic read as a Runnable. When run, it calls readCharacteristic on the
 * stored GattAppService with the stored characteristic.
 */
package com.elmevel.ble.sdk.samsung100;

import com.samsung.bluetoothle.BluetoothLEClientChar;

final class CharacteristicReadRunnable implements Runnable {
	final GattAppService service;
	private final BluetoothLEClientChar characteristic;

	CharacteristicReadRunnable(final GattAppService service,
			final BluetoothLEClientChar characteristic) {
		this.service = service;
		this.characteristic = characteristic;
	}

	public final void run() {
		this.service.readCharacteristic(this.characteristic);
	}
}
