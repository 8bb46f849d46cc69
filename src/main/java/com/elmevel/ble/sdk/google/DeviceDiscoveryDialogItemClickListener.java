/*
 * On a row tap, closes the dialog and stops scanning. If a connection listener is set, it then
 * receives the address of the device at that position in the fragment's devices list.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

final class DeviceDiscoveryDialogItemClickListener implements AdapterView.OnItemClickListener {
	final DeviceDiscoveryDialogFragment fragment;
	
	DeviceDiscoveryDialogItemClickListener(DeviceDiscoveryDialogFragment fragment) {
    	super();
    	this.fragment = fragment;
    }
    
    public final void onItemClick(AdapterView list, View v, int pos, long id) {
    	// The state-loss variant lets the dialog close even after the host has saved its state.
    	this.fragment.dismissAllowingStateLoss();
		this.fragment.stopScan();
		if(this.fragment.connectionListener != null) {
			this.fragment.connectionListener.onRequestSelectDevice(((BluetoothDevice) this.fragment.devices.get(pos)).getAddress());
		}
    }
}
