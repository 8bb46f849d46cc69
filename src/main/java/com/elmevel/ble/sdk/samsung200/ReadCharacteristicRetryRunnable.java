package com.elmevel.ble.sdk.samsung200;

import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;

/**
 * runnable for bluetooth Gatt client, to
 * read data from BLE device
 */
final class ReadCharacteristicRetryRunnable implements Runnable {
    
	final GattAppService service;

    private final BluetoothGattCharacteristic characteristic;

    /**
     * @param service
     * @param characteristic
     */
    ReadCharacteristicRetryRunnable(final GattAppService service, final BluetoothGattCharacteristic characteristic) {
        this.service = service;
    	this.characteristic = characteristic;
    }


    public final void run() {
        // The read goes through whatever mBluetoothGatt the service holds at run time. The
        // characteristic was fixed when this was built.
        service.mBluetoothGatt.readCharacteristic(characteristic);
    }
}
