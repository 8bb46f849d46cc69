/*
 * ListView adapter that shows one row per discovered device and uses the row index as the item id.
 * Rows are inflated from a layout found by name through BleUtils, or reused from convertView. Each
 * row shows the device's name and address, looks up its RSSI in the fragment's rssiMap, and styles
 * itself by bond state.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevel.ble.util.BleUtils;

import java.util.List;

final class DeviceDiscoveryListAdapter extends BaseAdapter {
	/**
	 * getView casts the entries to BluetoothDevice, so the list must hold only BluetoothDevice
	 * objects.
	 */
	private List<?> devices;
	private LayoutInflater inflater;
	final DeviceDiscoveryListFragment fragment;

	public DeviceDiscoveryListAdapter(
			final DeviceDiscoveryListFragment fragment,
			final Context context, final List<?> devices) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		this.devices = devices;
	}

	public final int getCount() {
		return devices.size();
	}

	public final Object getItem(int index) {
		return devices.get(index);
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup view = null;

		// Reuses a recycled row when the ListView supplies one, which avoids a new inflate for
		// every row shown.
		if (convertView == null) {
			view = (ViewGroup) inflater.inflate(BleUtils.getResourceId(
					fragment.activity,
					"beit_device_discovery_element",
					"layout"), null);
		} else {
			view = (ViewGroup) convertView;
		}

		BluetoothDevice device = (BluetoothDevice) devices.get(position);
		TextView pairedView = (TextView) view.findViewById(BleUtils
				.getResourceId(fragment.activity, "beit_paired",
						"id"));
		TextView addressView = (TextView) view.findViewById(BleUtils
				.getResourceId(fragment.activity, "beit_address",
						"id"));
		TextView nameView = (TextView) view.findViewById(BleUtils
				.getResourceId(fragment.activity, "beit_name", "id"));

		TextView rssiView = (TextView) view.findViewById(BleUtils
				.getResourceId(fragment.activity, "beit_rssi", "id"));

		nameView.setText(device.getName());
		addressView.setText(device.getAddress());

		// The RSSI view is made visible here and then set again by the bond-state branch. A
		// recycled row that was hidden for a bonded device therefore shows again when it is reused
		// for an unbonded one.
		rssiView.setVisibility(View.VISIBLE);

		// RSSI is looked up in the fragment's map by address. A stored value of 0 shows no RSSI
		// text.
		Short rssi = (Short) fragment.rssiMap.get(device.getAddress());
		if (rssi.shortValue() != 0) {
			rssiView.setText("Rssi = " + rssi.toString());
		} else {
			rssiView.setText("");
		}

		// 12 is BOND_BONDED: bonded devices are shown greyed out
		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
			nameView.setTextColor(Color.BLACK);
			addressView.setTextColor(Color.BLACK);
			// Unbonded rows hide the paired label and keep the RSSI text visible in black.
			pairedView.setVisibility(View.GONE);

			rssiView.setVisibility(View.VISIBLE);
			rssiView.setTextColor(Color.BLACK);
		} else {
			nameView.setTextColor(Color.GRAY);
			addressView.setTextColor(Color.GRAY);
			pairedView.setTextColor(Color.GRAY);
			pairedView.setVisibility(View.VISIBLE);

			rssiView.setVisibility(View.GONE);
		}

		return view;
	}
}
