package com.elmevel.ble.sdk.samsung200;

import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;

/**
 * runnable for bluetooth Gatt client, to read 
 * data from BLE device
 */
 final class ReadCharacteristicDelayedRunnable implements Runnable {
    
	final GattAppService service;
    
    private final BluetoothGattCharacteristic characteristic;

    /**
     * @param paramService
     * @param paramBluetoothGattCharacteristic
     */
    ReadCharacteristicDelayedRunnable(final GattAppService paramService, final BluetoothGattCharacteristic paramBluetoothGattCharacteristic) {
    	service = paramService;
    	characteristic=paramBluetoothGattCharacteristic;
    }

    public final void run() {
        // mBluetoothGatt is looked up when this runs, so it may differ from the one present when
        // it was posted. The characteristic is fixed.
        service.mBluetoothGatt.readCharacteristic(characteristic);
    }
}
