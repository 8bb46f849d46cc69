/*
 * Reads one characteristic later. It stores a GattAppService and the characteristic given at
 * construction, and asks the service to read it on whatever thread calls run.
 */
package com.elmevel.ble.sdk.samsung100;

import com.samsung.bluetoothle.BluetoothLEClientChar;

final class CharacteristicReadBackoffRunnable implements Runnable {
	final GattAppService service;
	private final BluetoothLEClientChar characteristic;

	CharacteristicReadBackoffRunnable(final GattAppService service,
			BluetoothLEClientChar characteristic) {
		this.service = service;
		this.characteristic = characteristic;
	}

	public final void run() {
		this.service.readCharacteristic(this.characteristic);
	}
}
