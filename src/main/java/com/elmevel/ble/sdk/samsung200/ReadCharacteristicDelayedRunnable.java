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
     * @param service
     * @param characteristic
     */
    ReadCharacteristicDelayedRunnable(final GattAppService service, final BluetoothGattCharacteristic characteristic) {
    	this.service = service;
    	this.characteristic = characteristic;
    }

    public final void run() {
        // mBluetoothGatt is looked up when this runs, so it may differ from the one present when
        // it was posted. The characteristic is fixed.
        service.mBluetoothGatt.readCharacteristic(characteristic);
    }
}
