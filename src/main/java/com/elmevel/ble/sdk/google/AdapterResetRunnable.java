/*
 * Power-cycles the Bluetooth adapter when the device the service still holds as its connected
 * device has not reached the connected GATT state. The adapter is disabled now, and
 * AdapterEnableRunnable re-enables it 1000 ms later on the service handler.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

final class AdapterResetRunnable implements Runnable {
    final GattAppService service;

    private final BluetoothDevice device;

    AdapterResetRunnable(GattAppService service, BluetoothDevice device) {
        this.service = service;
        this.device = device;
    }


    @Override
    public final void run() {
        // profile 7 is GATT; if the device is still not connected, power-cycle the adapter
        if (service.bluetoothGatt != null && service.bluetoothManager != null && service.connectedDevice == device && service.bluetoothManager.getConnectionState(service.connectedDevice, BluetoothProfile.GATT) != BluetoothProfile.STATE_CONNECTED && service.bluetoothAdapter != null && service.handler != null) {
            service.bluetoothAdapter.disable();
            service.handler.postDelayed(new AdapterEnableRunnable(this), 1000);
        }
    }
}
