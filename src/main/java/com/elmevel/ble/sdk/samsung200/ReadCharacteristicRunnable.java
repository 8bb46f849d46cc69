package com.elmevel.ble.sdk.samsung200;

import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;

/**
 * runnable for bluetooth Gatt client, to 
 * read data from BLE device
 */
 final class ReadCharacteristicRunnable implements Runnable {
    
	final GattAppService service;
	
    private final BluetoothGattCharacteristic characteristic;

    /**
     * @param service
     * @param characteristic
     */
    ReadCharacteristicRunnable(final GattAppService service, final BluetoothGattCharacteristic characteristic) {
        this.service = service;
    	this.characteristic = characteristic;
    }

    public final void run() {
        // This uses the service's mBluetoothGatt as it is when run, not when posted. The
        // characteristic is fixed at construction.
        service.mBluetoothGatt.readCharacteristic(characteristic);
    }
}
