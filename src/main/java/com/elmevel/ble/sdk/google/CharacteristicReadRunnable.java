/*
 * Holds a characteristic and its service so a read can be started later on a handler; the read is
 * only started here, with its result delivered asynchronously through GattAppCallback.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothGattCharacteristic;

final class CharacteristicReadRunnable implements Runnable {
    final GattAppService service;

    private final BluetoothGattCharacteristic characteristic;

    CharacteristicReadRunnable(GattAppService service, BluetoothGattCharacteristic characteristic) {
        this.service = service;
        this.characteristic = characteristic;
    }


    @Override
    public final void run() {
        service.bluetoothGatt.readCharacteristic(characteristic);
    }
}
