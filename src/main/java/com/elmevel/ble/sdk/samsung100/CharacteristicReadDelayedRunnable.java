/*
 * Holds a service and a characteristic until run. It then asks that GattAppService to read the
 * characteristic, on the thread that calls run.
 */
package com.elmevel.ble.sdk.samsung100;

import com.samsung.bluetoothle.BluetoothLEClientChar;

final class CharacteristicReadDelayedRunnable implements Runnable {
	final GattAppService service;
	private final BluetoothLEClientChar characteristic;

	CharacteristicReadDelayedRunnable(final GattAppService service,
			BluetoothLEClientChar characteristic) {
		this.service = service;
		this.characteristic = characteristic;
	}

	public final void run() {
		this.service.readCharacteristic(this.characteristic);
	}
}
