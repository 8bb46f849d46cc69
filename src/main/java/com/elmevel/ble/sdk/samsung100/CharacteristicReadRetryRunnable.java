/*
 * Read retry step. It keeps the GattAppService and the characteristic fixed at construction, and
 * each run asks the service to read that characteristic again.
 */
package com.elmevel.ble.sdk.samsung100;

import com.samsung.bluetoothle.BluetoothLEClientChar;

final class CharacteristicReadRetryRunnable implements Runnable {
	final GattAppService service;
	private final BluetoothLEClientChar characteristic;

	CharacteristicReadRetryRunnable(final GattAppService service,
			final BluetoothLEClientChar characteristic) {
		this.service = service;
		this.characteristic = characteristic;
	}

	public final void run() {
		this.service.readCharacteristic(this.characteristic);
	}
}
