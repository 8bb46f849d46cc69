/*
 * Fills each row of the discovery dialog's list with one Bluetooth device, using layouts and ids
 * found by name through BleUtils.getResourceId on the fragment's activity. A row shows the name,
 * the address and the RSSI stored in the fragment's rssiMap under that address, and it is styled
 * by bond state. Rows are reused, so getView resets every attribute it may have changed on an
 * earlier device.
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

final class DeviceDiscoveryDialogAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    final DeviceDiscoveryDialogFragment fragment;

    /**
     * The caller's list is kept by reference, and getView casts each element to BluetoothDevice.
     */
    private List devices;

    public DeviceDiscoveryDialogAdapter(DeviceDiscoveryDialogFragment fragment, Context context, List devices)
    {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.devices = devices;
    }

    @Override
    public final int getCount()
    {
        return this.devices.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.devices.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Ids follow positions, so an id names a different device once the list changes order.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup root)
    {
        ViewGroup vg;
        // A row passed back by the list is reused; otherwise the element layout is inflated
        // without a parent.
        if (view == null) 
        {
            vg = (ViewGroup) this.inflater.inflate(
                    BleUtils.getResourceId(this.fragment.activity, "beit_device_discovery_element", "layout"), null);
        } else 
        {
            vg = (ViewGroup) view;
        }
        BluetoothDevice device = (BluetoothDevice) this.devices.get(position);
        TextView paired = (TextView) vg.findViewById(BleUtils.getResourceId(this.fragment.activity, "beit_paired", "id"));
        TextView address = (TextView) vg.findViewById(BleUtils.getResourceId(this.fragment.activity, "beit_address", "id"));
        TextView name = (TextView) vg.findViewById(BleUtils.getResourceId(this.fragment.activity, "beit_name", "id"));
        TextView rssi = (TextView) vg.findViewById(BleUtils.getResourceId(this.fragment.activity, "beit_rssi", "id"));
        name.setText(device.getName());
        address.setText(device.getAddress());
        // Made visible first, because a reused row may come from a bonded device whose RSSI was
        // hidden.
        rssi.setVisibility(View.VISIBLE);
        
        Short rssiValue = (Short) this.fragment.rssiMap.get(device.getAddress());
        
        // A stored 0 leaves the text empty; a stored -60 shows "Rssi = -60".
        if (rssiValue != 0) {
        	
        	rssi.setText("Rssi = " + rssiValue.toString());
        } else {
        	
        	rssi.setText("");
        }
        
  
        // 12 is BluetoothDevice.BOND_BONDED: paired devices are greyed out
        if (device.getBondState() != BluetoothDevice.BOND_BONDED)
        {
            name.setTextColor(Color.BLACK);
            address.setTextColor(Color.BLACK);
            // INVISIBLE rather than GONE, so the label still takes up its space.
            paired.setVisibility(View.INVISIBLE);
            
            rssi.setVisibility(View.VISIBLE);
            rssi.setTextColor(Color.BLACK);
        } else
        {
            name.setTextColor(Color.GRAY);
            address.setTextColor(Color.GRAY);
            paired.setTextColor(Color.GRAY);
            paired.setVisibility(View.VISIBLE);
            
            rssi.setVisibility(View.INVISIBLE);
        }
        return vg;
    }
}
