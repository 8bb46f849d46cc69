/*
 * Listens to Bluetooth adapter broadcasts for the list fragment. When discovery finishes, it stops
 * the fragment's scan.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeviceDiscoveryListReceiver extends BroadcastReceiver {

    final DeviceDiscoveryListFragment fragment;

    DeviceDiscoveryListReceiver(DeviceDiscoveryListFragment fragment) {
    	super();
    	this.fragment = fragment;
    }

    public final void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    	// Both checks run for every intent, but an action can match at most one of them. Any other
    	// action does nothing.
    	if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
    		fragment.stopScan();
    	}

    	if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
    		fragment.bluetoothAdapter.isEnabled();
    	}
    }
}
