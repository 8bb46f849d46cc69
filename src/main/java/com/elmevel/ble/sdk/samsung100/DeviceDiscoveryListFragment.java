/*
 * Embedded fragment that lists nearby Bluetooth LE devices while it is resumed. onCreateView
 * builds the list, empty view and toggle button. scan() runs in onResume: it lists the bonded LE
 * devices, then starts LE discovery. stopScan() runs in onPause. DeviceDiscoveryReceiver is
 * registered between onStart and onStop for found, discovery-finished and adapter-state
 * broadcasts. addDevice keeps devices unique by address, and rssiMap holds the latest RSSI for
 * each.
 */
package com.elmevel.ble.sdk.samsung100;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevel.ble.util.BleUtils;
import com.elmevel.ble.sdk.BLEScanner;
import com.elmevel.ble.sdk.ConnectionListener;
import com.samsung.bluetoothle.BluetoothAdditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceDiscoveryListFragment extends Fragment implements BLEScanner {
    Activity activity;
    /**
     * Latest RSSI per device address; bonded devices start at 0.
     */
    Map rssiMap;
    boolean scanning;
    BluetoothAdapter bluetoothAdapter;
    ConnectionListener connectionListener;
    /**
     * Devices shown by the adapter, unique by address; this stays null until the first scan().
     */
    List devices;
    private AdapterView.OnItemClickListener itemClickListener;
    private TextView emptyView;
    private ListView deviceListView;
    private DeviceDiscoveryListAdapter adapter;
    private View rootView;
    Button cancelButton;
    private final BroadcastReceiver discoveryReceiver = new DeviceDiscoveryReceiver(this);


    public DeviceDiscoveryListFragment() {
        itemClickListener = new DeviceListItemClickListener(this);
    }

    /**
     * The whole list is searched for the address, and the RSSI is always recorded. Only an unseen
     * device is appended and redraws the list. For example, three reports from one address give
     * one row holding the third RSSI. Nothing happens before scan() has created devices.
     */
    final void addDevice(BluetoothDevice device, short rssi) {
        if (devices != null) {
            boolean found = false;
            Iterator iterator = devices.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                BluetoothDevice knownDevice = (BluetoothDevice) iterator.next();
                if (knownDevice.getAddress().equals(device.getAddress()))
                    found = true;
            } while (true);
            rssiMap.put(device.getAddress(), Short.valueOf(rssi));
            if (!found) {
                devices.add(device);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The intent goes out with the package name plus ".RECV_BEIT" as its receiver permission, so
     * only holders of that permission get the device, its RSSI and the scan source.
     */
    static void broadcastDeviceFound(DeviceDiscoveryListFragment fragment, BluetoothDevice device, int rssi) {
        Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.device_found");
        intent.putExtra("DEVICE", device);
        intent.putExtra("RSSI", rssi);
        intent.putExtra("SOURCE", DEVICE_SOURCE_SCAN);
        fragment.activity.sendBroadcast(intent, fragment.activity.getPackageName() + ".RECV_BEIT");
    }

    static void clearScanning(DeviceDiscoveryListFragment fragment) {
        fragment.scanning = false;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Ids are looked up through BleUtils.getResourceId with a name and a resource type. The
        // views found here must exist before onResume calls scan().
        int list = BleUtils.getResourceId(activity, "beit_device_listview", "layout");
        rootView = inflater.inflate(list, null);

        int newDevices = BleUtils.getResourceId(activity, "beit_new_devices", "id");
        deviceListView = (ListView) rootView.findViewById(newDevices);

        int empty = BleUtils.getResourceId(activity, "beit_empty", "id");
        emptyView = (TextView)rootView.findViewById(empty);

        int btnCancel = BleUtils.getResourceId(activity, "beit_btn_cancel", "id");
        cancelButton = (Button) rootView.findViewById(btnCancel);
        cancelButton.setOnClickListener(new ScanToggleClickListener(this));
        return rootView;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Discovery runs only while the fragment is resumed, and onResume restarts it.
        stopScan();
    }

    public void onResume() {
        super.onResume();
        scan();
    }

    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Results arrive only between onStart and onStop, matching the unregister in onStop.
        activity.registerReceiver(discoveryReceiver, filter);
    }

    public void onStop() {
        super.onStop();
        activity.unregisterReceiver(discoveryReceiver);
    }

    public void scan() {
        if (!bluetoothAdapter.isEnabled() || scanning)
            return;

        // Each scan starts with a new list, map and adapter, so earlier results are dropped.
        devices = new ArrayList();
        rssiMap = new HashMap();
        adapter = new DeviceDiscoveryListAdapter(this, activity, devices);
        emptyView.setText(BleUtils.getResourceId(activity, "beit_scanning", "string"));
        emptyView.setVisibility(View.VISIBLE);
        cancelButton.setText(BleUtils.getResourceId(activity, "beit_cancel", "string"));
        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(itemClickListener);

        // Bonded LE devices are listed with RSSI 0 before discovery reports anything.
        for (Iterator iterator = bluetoothAdapter.getBondedDevices().iterator(); iterator.hasNext();) {
            BluetoothDevice bondedDevice = (BluetoothDevice) iterator.next();
            if (BluetoothAdditions.getDeviceType(bondedDevice) == BluetoothAdditions.DEVICE_TYPE_LE)
                addDevice(bondedDevice, (short) 0);
        }

        BluetoothAdditions.startLeDiscovery(bluetoothAdapter);
        scanning = true;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void stopScan() {
        // With the adapter off, the button and empty view are not updated. Its discovery has
        // ended then, so the next scan() may start one.
        if (!bluetoothAdapter.isEnabled()) {
            scanning = false;
            return;
        }

        if (scanning) {
            scanning = false;
            bluetoothAdapter.cancelDiscovery();
        }

        // Once stopped, the button offers to scan again.
        cancelButton.setText(BleUtils.getResourceId(activity, "beit_scan", "string"));

        // devices is null until scan() has run once.
        if (devices == null || devices.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(BleUtils.getResourceId(activity, "beit_no_ble_devices", "string"));
            return;
        }
        // GONE removes the empty view from the layout while devices are listed.
        emptyView.setVisibility(View.GONE);
    }

}
