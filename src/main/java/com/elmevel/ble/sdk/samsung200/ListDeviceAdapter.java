/*
 * List adapter that draws the list fragment's discovered devices, one row per BluetoothDevice in
 * the list given to the constructor. Each row shows the name and address, the RSSI looked up in
 * the fragment's deviceRssis map by address, and a status label. Bonded devices are greyed with
 * the paired text, and the connected text replaces it when the fragment's GATT proxy reports a
 * connection. The list is kept by reference, so the adapter always reads the fragment's current
 * contents.
 */
package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevel.ble.util.BleUtils;

import java.util.List;

final class ListDeviceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list of BluetoothDevice objects; getView casts each element back.
	 */
	private List devices;
	final DeviceDiscoveryListFragment fragment;
	public ListDeviceAdapter(DeviceDiscoveryListFragment fragment_, Context context, List objects) {
		fragment=fragment_;
		inflater = LayoutInflater.from(context);
		devices = objects;
	}
	public final int getCount() {
		return devices.size();
	}
	public final Object getItem(int position) {
		return devices.get(position);
	}
	/**
	 * The position doubles as the row id, so ids move when the list changes.
	 */
	public final long getItemId(int position) {
		return position;
	}
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup newView;

		// A recycled row is reused when given, so every field below overwrites what the previous
		// device left in it.
		if (convertView != null) {
			newView = (ViewGroup)convertView;
		} else {
			// Inflating with a null parent means the layout root's layout parameters are not
			// applied.
			newView = (ViewGroup)inflater.inflate(BleUtils.getResourceId(fragment.activity, "beit_device_discovery_element", "layout"), null);
		}
		BluetoothDevice device = (BluetoothDevice)devices.get(position);
		TextView address = (TextView)newView.findViewById(BleUtils.getResourceId(fragment.activity, "beit_address", "id"));
		TextView name = (TextView)newView.findViewById(BleUtils.getResourceId(fragment.activity, "beit_name", "id"));
		TextView paired = (TextView)newView.findViewById(BleUtils.getResourceId(fragment.activity, "beit_paired", "id"));
		TextView rssi_value = (TextView)newView.findViewById(BleUtils.getResourceId(fragment.activity, "beit_rssi", "id"));
		
		rssi_value.setVisibility(View.VISIBLE);
		// The stored int is narrowed to a byte. A missing RSSI arrives as the receiver's default
		// 255 and shows as -1, while a reading of -60 stays -60.
		byte rssival=(byte)((Integer)fragment.deviceRssis.get(device.getAddress())).intValue();
		// Zero shows no value; the text is cleared so a recycled row drops the previous row's RSSI.
		if(rssival!=0){
			rssi_value.setText("Rssi = "+String.valueOf(rssival));
		} else {
			rssi_value.setText("");
		}
		name.setText(device.getName());
		address.setText(device.getAddress());
		// Bonded devices are drawn grey with the paired label, and GONE takes the RSSI out of the
		// row's layout entirely.
		if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
			Log.i("DeviceDiscoveryListFragment", "device::" + device.getName());
			name.setTextColor(Color.GRAY);
			address.setTextColor(Color.GRAY);
			paired.setTextColor(Color.GRAY);
			paired.setVisibility(View.VISIBLE);
			paired.setText(BleUtils.getResourceId(fragment.activity, "beit_paired", "string"));
			rssi_value.setVisibility(View.GONE);
		} else {
			name.setTextColor(Color.BLACK);
			address.setTextColor(Color.BLACK);
			paired.setVisibility(View.GONE);
			rssi_value.setVisibility(View.VISIBLE);
			rssi_value.setTextColor(Color.BLACK);
			}

		// This check runs after the bond styling and overrides it. A bonded, connected device ends
		// with a black name and address, the connected text and no RSSI. gattService and its
		// mBluetoothGatt must be set before the list draws.
		int connectionState=fragment.gattService.mBluetoothGatt.getConnectionState(device);
		if(connectionState==BluetoothProfile.STATE_CONNECTED){
			Log.i("DeviceDiscoveryListFragment", "connected device::" + device.getName());
			name.setTextColor(Color.BLACK);
			address.setTextColor(Color.BLACK);
			paired.setVisibility(View.VISIBLE);
			paired.setText(BleUtils.getResourceId(fragment.activity, "beit_connected", "string"));
			rssi_value.setVisibility(View.GONE);

		}
		return newView;
	}
}
