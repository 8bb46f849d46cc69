/*
 * Posted to run later, it asks the service's current BluetoothGatt to read one characteristic; the
 * value comes back through GattAppCallback.onCharacteristicRead as a characteristic.read
 * broadcast.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothGattCharacteristic;

final class CharacteristicReadAgainRunnable implements Runnable {
    final GattAppService service;

    private final BluetoothGattCharacteristic characteristic;

    CharacteristicReadAgainRunnable(GattAppService service, BluetoothGattCharacteristic characteristic) {
        this.service = service;
        this.characteristic = characteristic;
    }


    @Override
    public final void run() {
        service.bluetoothGatt.readCharacteristic(characteristic);
    }
}
