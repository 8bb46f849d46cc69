/*
 * Deferred read of one characteristic: bluetoothGatt is taken from the service when run executes,
 * not when the task is built, so the connection current at that moment is used.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothGattCharacteristic;

final class CharacteristicReadLaterRunnable implements Runnable {
    final GattAppService service;

    private final BluetoothGattCharacteristic characteristic;

    CharacteristicReadLaterRunnable(GattAppService service, BluetoothGattCharacteristic characteristic) {
        this.service = service;
        this.characteristic = characteristic;
    }


    @Override
    public final void run() {
        service.bluetoothGatt.readCharacteristic(characteristic);
    }
}
