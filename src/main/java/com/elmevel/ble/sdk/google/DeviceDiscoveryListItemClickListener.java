/*
 * On a row tap, stops scanning. If a connection listener is set, it then receives the address of
 * the device at that position in foundDevices; nothing is dismissed.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

final class DeviceDiscoveryListItemClickListener implements AdapterView.OnItemClickListener {
	final DeviceDiscoveryListFragment fragment;
	
	DeviceDiscoveryListItemClickListener(DeviceDiscoveryListFragment fragment) {
    	super();
    	this.fragment = fragment;
    }
    
    public final void onItemClick(AdapterView list, View v, int pos, long id) {
		// Stopping first means no scan is running when the listener receives the address.
		this.fragment.stopScan();
		if(this.fragment.connectionListener != null) {
			this.fragment.connectionListener.onRequestSelectDevice(((BluetoothDevice) this.fragment.foundDevices.get(pos)).getAddress());
		}
    }
}
