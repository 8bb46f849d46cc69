package com.elmevel.ble.sdk.samsung200;

import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;

/**
 * runnable for bluetooth Gatt client, to read
 * data from BLE device
 */
final class ReadCharacteristicQueuedRunnable implements Runnable {
    
	final GattAppService service;
	
    private final BluetoothGattCharacteristic characteristic;

    /**
     * @param service
     * @param characteristic
     */
    ReadCharacteristicQueuedRunnable(final GattAppService service, final BluetoothGattCharacteristic characteristic) {
    	this.service = service;
    	this.characteristic = characteristic;
    }

    public final void run() {
        // The read uses the service's mBluetoothGatt at run time. The characteristic passed at
        // construction never changes.
        service.mBluetoothGatt.readCharacteristic(characteristic);
    }
}
