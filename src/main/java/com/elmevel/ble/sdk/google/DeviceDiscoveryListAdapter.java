/*
 * Backs the list fragment's device list. Each row shows a device's name and address, plus the RSSI
 * stored for that address in rssiByAddress. Bonded devices are drawn gray with a paired label, and
 * their RSSI view is removed from the layout. Ids are resolved by name through BleUtils with the
 * fragment's activity.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;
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

final class DeviceDiscoveryListAdapter extends BaseAdapter {
    final DeviceDiscoveryListFragment fragment;

    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied. Every adapter call reads it again, so the adapter shows the
     * list's current contents and order.
     */
    private List devices;

    public DeviceDiscoveryListAdapter(DeviceDiscoveryListFragment fragment, Context context, List list) {
    	super();
    	this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        devices = list;
    }

    public final int getCount() {
        return devices.size();
    }

    public final Object getItem(int position) {
        return devices.get(position);
    }

    public final long getItemId(int position) {
        // The id is just the position, so an item's id changes when entries are inserted before
        // it.
        return position;
    }

    public final View getView(int position, View v, ViewGroup vg) {
    	// A recycled row is reused as it is. The bond check below resets the text, color and
    	// visibility of each view it leaves shown.
    	if (v != null) {
            vg = (ViewGroup) v;
        } else {
            vg = (ViewGroup) inflater.inflate(BleUtils.getResourceId(this.fragment.activity, "beit_device_discovery_element", "layout"), null);
        }

        BluetoothDevice bluetoothDevice = (BluetoothDevice) devices.get(position);
        TextView address = (TextView) vg.findViewById(BleUtils.getResourceId(fragment.activity, "beit_address", "id"));
        TextView name = (TextView) vg.findViewById(BleUtils.getResourceId(fragment.activity, "beit_name", "id"));
        TextView paired = (TextView) vg.findViewById(BleUtils.getResourceId(fragment.activity, "beit_paired", "id"));
        TextView rssi = (TextView) vg.findViewById(BleUtils.getResourceId(fragment.activity, "beit_rssi", "id"));

        rssi.setVisibility(View.VISIBLE);
        // The map is keyed by device address. An RSSI must already be stored for each listed
        // address before its row is drawn, because a missing entry cannot be unboxed.
        byte rssiValue = ((Integer) this.fragment.rssiByAddress.get(bluetoothDevice.getAddress())).byteValue();
        // The value is narrowed to a byte. A typical RSSI such as -70 dBm keeps its value. A zero
        // value clears the text, so a recycled row does not keep another device's value.
        if(rssiValue != 0) {
        	rssi.setText("Rssi = " + String.valueOf(rssiValue));
        } else {
        	rssi.setText("");
        }

        name.setText(bluetoothDevice.getName());
        address.setText(bluetoothDevice.getAddress());
        // GONE removes the RSSI view for bonded rows, so those rows collapse. The else branch
        // makes it visible again and hides the paired label, because a recycled row may last have
        // shown a bonded device.
        if(bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
        	Log.i("DeviceDiscoveryListFragment", "device::" + bluetoothDevice.getName());
        	name.setTextColor(Color.GRAY);
        	address.setTextColor(Color.GRAY);
        	paired.setTextColor(Color.GRAY);
        	paired.setVisibility(View.VISIBLE);
        	paired.setText(BleUtils.getResourceId(this.fragment.activity, "beit_paired", "string"));
        	rssi.setVisibility(View.GONE);
        }
        else {
        	name.setTextColor(Color.BLACK);
        	address.setTextColor(Color.BLACK);
        	paired.setVisibility(View.GONE);
        	rssi.setVisibility(View.VISIBLE);
        	rssi.setTextColor(Color.BLACK);
        }

        return vg;
    }
}
