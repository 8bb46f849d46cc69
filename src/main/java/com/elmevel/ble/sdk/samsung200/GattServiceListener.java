/*
 * Receives the Samsung GATT profile proxy on behalf of GattAppService. When the GATT profile
 * connects, it stores the proxy in mBluetoothGatt and registers the service's gattCallback with
 * it. On disconnect it unregisters that app and clears the field, so other code must allow
 * mBluetoothGatt to be null.
 */
package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.samsung.android.sdk.bt.gatt.BluetoothGatt;
import com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter;

final class GattServiceListener implements BluetoothProfile.ServiceListener {
    final GattAppService service;
    GattServiceListener(GattAppService service_) {
			  service=service_;
		  }
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
	    Log.d("GattAppService", "onServiceConnected() - client. profile is " + profile);
	    // Connections of any other profile are only logged.
	    if (profile == BluetoothGattAdapter.GATT) {
		  Log.d("GattAppService", " Inside GATT onServiceConnected() - client. profile is" + profile);
		  service.mBluetoothGatt = (BluetoothGatt) proxy;
		  service.mBluetoothGatt.registerApp(service.gattCallback);
	    }

    }
    public final void onServiceDisconnected(int profile) {
	    // The null check keeps a repeated disconnect from unregistering twice or dereferencing
	    // null.
	    if (profile == BluetoothGattAdapter.GATT && service.mBluetoothGatt != null) {
		service.mBluetoothGatt.unregisterApp();
		service.mBluetoothGatt = null;
		
		
	    }
    }

}
