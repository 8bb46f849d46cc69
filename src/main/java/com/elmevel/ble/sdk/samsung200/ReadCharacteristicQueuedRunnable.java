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
     * @param paramService
     * @param paramBluetoothGattCharacteristic
     */
    ReadCharacteristicQueuedRunnable(final GattAppService paramService, final BluetoothGattCharacteristic paramBluetoothGattCharacteristic) {
    	service = paramService;
    	characteristic=paramBluetoothGattCharacteristic;
    }

    public final void run() {
        // The read uses the service's mBluetoothGatt at run time. The characteristic passed at
        // construction never changes.
        service.mBluetoothGatt.readCharacteristic(characteristic);
    }
}
