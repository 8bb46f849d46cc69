package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

/**
 *  BluetoothResetRunnable class to restart the bluetooth adapter
 *   when the given device is still the current one and not connected
 */
final class BluetoothResetRunnable implements Runnable {
    final GattAppService service;
    
    private final BluetoothDevice device;
    
    /**
     * @param service
     * @param device
     */
    BluetoothResetRunnable(final GattAppService service, final BluetoothDevice device) {
        this.service = service;
    	this.device = device;
    }


    public final void run() {
        // The restart happens only if this is still the same device instance as the service's
        // current one and its connection state is not 2.
        if ((service.mBluetoothGatt != null) && (service.bluetoothDevice == device) && (service.mBluetoothGatt
        		.getConnectionState(service.bluetoothDevice) != BluetoothProfile.STATE_CONNECTED) && (service.bluetoothAdapter != null) && (service.handler != 
        				null)) {
        	service.bluetoothAdapter.disable();
        	// The adapter is re-enabled 1000 ms after the disable, through the service's handler.
        	service.handler.postDelayed(new BluetoothEnableRunnable(this), 1000L);
        }
    }
}
