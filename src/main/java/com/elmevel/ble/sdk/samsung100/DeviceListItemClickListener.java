/*
 * When a device in the list is tapped, it stops scanning and, if a connection listener is set,
 * passes that device's address to the listener for selection.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

final class DeviceListItemClickListener implements
		AdapterView.OnItemClickListener {
	final DeviceDiscoveryListFragment fragment;

	DeviceListItemClickListener(final DeviceDiscoveryListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Scanning stops even when no listener is set.
		this.fragment.stopScan();

		if (this.fragment.connectionListener != null) {
			this.fragment.connectionListener
					.onRequestSelectDevice(((BluetoothDevice) this.fragment.devices
							.get(position)).getAddress());
		}
	}
}
