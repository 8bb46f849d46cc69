/*
 * Shows nearby BLE devices in a list and drives the LE scan from the fragment lifecycle. onResume
 * calls scan, onPause calls stopScan, and each scan posts a timeout task to run ten seconds later.
 * addFoundDevice keeps foundDevices at one entry per address while rssiByAddress keeps the latest
 * signal strength for every address; the list adapter is built over that same list. A broadcast
 * receiver is registered in onStart and unregistered in onStop for device-found,
 * discovery-finished and adapter-state actions. scan and stopScan touch views, so they rely on
 * onCreateView having run first.
 */
package com.elmevel.ble.sdk.google;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceDiscoveryListFragment extends Fragment implements BLEScanner {

	/**
	 * Host activity, cached in onCreate; resource lookups, receiver registration and broadcasts
	 * all go through it.
	 */
	Activity activity;
	BluetoothAdapter bluetoothAdapter;
	private Handler handler;
	private DeviceDiscoveryListTimeoutTask scanTimeoutTask;
	private View rootView;
	private ListView deviceListView;
	DeviceDiscoveryListAdapter deviceAdapter;
	Button cancelButton;
	private TextView emptyView;
	ConnectionListener connectionListener;

	/**
	 * Raw list of BluetoothDevice objects; null until the first scan, then replaced by a new list
	 * at the start of every scan, which discards the earlier results.
	 */
	List foundDevices;
	/**
	 * Maps a device address string to its latest RSSI as a boxed Integer; recreated together with
	 * foundDevices in scan.
	 */
	@SuppressWarnings("rawtypes")
	Map rssiByAddress;

	protected long scanStartTime;

	/**
	 * Records the RSSI of the device and adds it to the list if no device with the same address is listed yet.
	 */
	static void addFoundDevice(DeviceDiscoveryListFragment fragment, BluetoothDevice device, int rssi) {
		// Before the first scan foundDevices is null and the result is dropped, so the map, also
		// null then, is never touched.
		if (fragment.foundDevices != null) {
			// Linear search that matches devices by address string.
			Iterator iterator = fragment.foundDevices.iterator();
			boolean alreadyListed;
			while (true) {
				if (!iterator.hasNext()) {
					alreadyListed = false;
					break;
				}
				if (((BluetoothDevice) iterator.next()).getAddress().equals(device.getAddress())) {
					alreadyListed = true;
					break;
				}
			}
			// The RSSI is stored even for an already listed device, so repeat results from one
			// address overwrite it, e.g. -70 then -62 leaves -62.
			fragment.rssiByAddress.put(device.getAddress(), rssi);
			if (!alreadyListed) {
				// Only a new address grows the list and redraws it; duplicates change the map
				// alone.
				fragment.foundDevices.add(device);
				fragment.deviceAdapter.notifyDataSetChanged();
			}
			return;
		}
	}

	/**
	 * Broadcasts a found device to receivers holding the app's RECV_BEIT permission.
	 */
	static void sendDeviceFoundBroadcast(DeviceDiscoveryListFragment fragment, BluetoothDevice device, int rssi) {
		Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.device_found");
		intent.putExtra("DEVICE", device);
		intent.putExtra("RSSI", rssi);
		// SOURCE lets receivers tell scan results from the broadcast GattAppService sends with
		// DEVICE_SOURCE_CONNECTED.
		intent.putExtra("SOURCE", DEVICE_SOURCE_SCAN);
		fragment.activity.sendBroadcast(intent,
				fragment.activity.getPackageName() + ".RECV_BEIT");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Created in onCreate, so it is bound to the main thread's looper and the timeout task
		// runs there.
		handler = new Handler();
		// One task instance is reused by every scan so that removeCallbacks in scan can cancel the
		// earlier posting.
		scanTimeoutTask = new DeviceDiscoveryListTimeoutTask(this);
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Layout and view ids are resolved at run time from a name and a resource type through
		// BleUtils.
		rootView = inflater.inflate(BleUtils.getResourceId(activity, "beit_device_listview", "layout"), null);
		deviceListView = (ListView) rootView.findViewById(BleUtils.getResourceId(activity, "beit_new_devices", "id"));
		emptyView = (TextView) rootView.findViewById(BleUtils.getResourceId(activity, "beit_empty", "id"));
		cancelButton = (Button) rootView.findViewById(BleUtils.getResourceId(activity, "beit_btn_cancel", "id"));
		cancelButton.setOnClickListener(new DeviceDiscoveryListButtonListener(this));
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the scan started in onResume, stopping it when the fragment leaves the
		// foreground while the adapter is still enabled.
		stopScan();
	}


	@Override
	public void onResume() {
		super.onResume();
		scan();
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Registered on the activity, so onStop must unregister this same receiver object.
		activity.registerReceiver(scanReceiver, filter);
	}


	@Override
	public void onStop() {
		super.onStop();
		activity.unregisterReceiver(scanReceiver);
	}

	///////////////////////////////////////////////////////
	//
	//		BLEScanner interface methods definition
	//
	///////////////////////////////////////////////////////
	@Override
	public void scan() {
		// With Bluetooth off nothing happens: the list, views and timeout are left as they were.
		if (bluetoothAdapter.isEnabled()) {
			Log.d("DeviceDiscoveryListFragment", "scan");

			emptyView.setText(BleUtils.getResourceId(activity, "beit_scanning", "string"));
			emptyView.setVisibility(View.VISIBLE);
			cancelButton.setText(BleUtils.getResourceId(activity, "beit_cancel", "string"));

			foundDevices = new ArrayList();
			// The adapter wraps this same list, which is why addFoundDevice can add to
			// foundDevices and then call notifyDataSetChanged.
			deviceAdapter = new DeviceDiscoveryListAdapter(this, activity, foundDevices);
			rssiByAddress = new HashMap();

			deviceListView.setAdapter(deviceAdapter);
			deviceListView.setOnItemClickListener(itemClickListener);

			setLeScanning(true);
			scanStartTime = SystemClock.uptimeMillis();
			// Removing a pending timeout first keeps a rescan from being cut short by the previous
			// scan's timeout; the new one fires 10000 ms from now.
			handler.removeCallbacks(scanTimeoutTask);
			handler.postDelayed(scanTimeoutTask, 10000L);
		}
	}	


	public void setConnectionListener(final ConnectionListener connectionListener) {
		this.connectionListener = connectionListener;
	}

	@Override
	public void stopScan() {
		if (bluetoothAdapter.isEnabled()) {
			setLeScanning(false);
			cancelButton.setText(BleUtils.getResourceId(activity, "beit_scan", "string"));
			// foundDevices is null until scan() has run once.
			if (foundDevices == null || foundDevices.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(BleUtils.getResourceId(activity, "beit_no_ble_devices", "string"));
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	///////////////////////////////////////////////////////
	//
	//              EXTERNAL OBSERVERS
	//
	///////////////////////////////////////////////////////
	private final BroadcastReceiver scanReceiver = new DeviceDiscoveryListReceiver(this);

	/**
	 * The same callback object goes to start and stop, since stopLeScan stops only the scan
	 * registered with that instance.
	 */
	private void setLeScanning(final boolean enable) {
		if (enable) {
			bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	/**
	 * LeScanCallback belongs to the deprecated pre-Lollipop LE scan API.
	 */
	@SuppressWarnings("deprecation")
	private BluetoothAdapter.LeScanCallback leScanCallback = new DeviceDiscoveryListScanCallback(this);

	private AdapterView.OnItemClickListener itemClickListener = new DeviceDiscoveryListItemClickListener(this);
}
