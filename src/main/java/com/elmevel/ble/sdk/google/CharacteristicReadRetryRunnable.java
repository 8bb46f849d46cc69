/*
 * Issues one characteristic read on the service's BluetoothGatt when run; the result, with its
 * status, arrives in GattAppCallback.onCharacteristicRead and is broadcast to receivers holding
 * the RECV_BEIT permission.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothGattCharacteristic;

final class CharacteristicReadRetryRunnable implements Runnable {
    final GattAppService service;

    private final BluetoothGattCharacteristic characteristic;

    CharacteristicReadRetryRunnable(GattAppService service, BluetoothGattCharacteristic characteristic) {
        this.service = service;
        this.characteristic = characteristic;
    }


    @Override
    public final void run() {
        service.bluetoothGatt.readCharacteristic(characteristic);
    }
}
