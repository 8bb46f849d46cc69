/*
 * Handles a tap on a row of the device discovery dialog: it closes the dialog, stops the scan, and
 * passes the tapped device's address to the dialog's connection listener when one is set.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击Item连接设备
 */
final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final DeviceDiscoveryDialogFragment fragment;

	DeviceItemClickListener(DeviceDiscoveryDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// The dialog is closed and the scan stopped before the listener runs, so a connect started
		// by the listener never competes with discovery.
		fragment.dismissAllowingStateLoss();
		fragment.stopScan();
		if (fragment.connectionListener != null) {

			// The row position indexes fragment.devices directly, so the rows of the list view
			// must stay in the same order as that list.
			fragment.connectionListener.onRequestSelectDevice(((BluetoothDevice) fragment.devices
					.get(position)).getAddress());

		}
	}
}
