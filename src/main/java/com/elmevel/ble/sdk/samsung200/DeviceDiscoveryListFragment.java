/*
 * Lists nearby Bluetooth devices inside an embedded fragment view, using a bound GattAppService to
 * find them. onCreate starts and binds the service, and onCreateView inflates the list layout.
 * onStart and onStop register and unregister a receiver for system Bluetooth broadcasts and one
 * for a custom device-found action. scan() rebuilds the list from bonded BLE devices and starts a
 * service scan, and addDevice merges later reports by address with their RSSI. scan() and
 * stopScan() return early while gattService is null or the adapter is disabled.
 */
package com.elmevel.ble.sdk.samsung200;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevel.ble.util.BleUtils;
import com.elmevel.ble.sdk.BLEScanner;
import com.elmevel.ble.sdk.ConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceDiscoveryListFragment extends Fragment implements
		BLEScanner {

	private ListView deviceListView;
	private TextView emptyText;
	private ListDeviceAdapter adapter;
	private View rootView;
	private ServiceConnection serviceConnection = null;
	/**
	 * Package-private for the helper classes; nothing in this class assigns it, so scan and
	 * stopScan are no-ops until it is set from outside.
	 */
	GattAppService gattService = null;

	Activity activity;
	BluetoothAdapter bluetoothAdapter;
	Handler handler;
	/**
	 * Replaced on each scan() and shared with the adapter; null before the first scan, which makes
	 * addDevice return early.
	 */
	List<BluetoothDevice> devices;
	/**
	 * Latest RSSI per address, recreated together with devices.
	 */
	Map<String, Integer> deviceRssis;
	Button cancelButton;

	ConnectionListener connectionListener;

	/**
	 * Receives only between onStart and onStop, where it is registered and unregistered.
	 */
	private final BroadcastReceiver deviceFoundReceiver = new ListDeviceFoundReceiver(this);

	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

	private final BroadcastReceiver stateReceiver = new ListStateReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.activity = this.getActivity();
		this.handler = new Handler();
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();




		// BIND_AUTO_CREATE creates the service on bind, and startService keeps it running after
		// the unbind in onDestroy.
		serviceConnection = new ListServiceConnection(DeviceDiscoveryListFragment.this);

		Intent gattServiceIntent = new Intent(this.activity, GattAppService.class);
		activity.startService(new Intent(this.activity, GattAppService.class));
		activity.bindService(gattServiceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Resources are resolved through BleUtils from a name and a type, so these names must
		// exist in the host app; no container is passed as parent.
		this.rootView = inflater.inflate(
				BleUtils.getResourceId(activity, "beit_device_listview", "layout"), null);

		deviceListView = (ListView) rootView
				.findViewById(BleUtils.getResourceId(activity, "beit_new_devices", "id"));
		emptyText = (TextView) rootView.findViewById(BleUtils.getResourceId(activity, "beit_empty", "id"));
		
		cancelButton = (Button)rootView.findViewById(BleUtils.getResourceId(activity, "beit_btn_cancel", "id"));
		
		// The button label switches to the cancel text during a scan and back to the scan text in
		// stopScan.
		cancelButton.setOnClickListener(new ListButtonClickListener(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the binding made in onCreate.
		this.activity.unbindService(this.serviceConnection);

		this.stopScan();
	}

	@Override
	public void onStart() {
		super.onStart();


		Log.d("DeviceDiscoveryListFragment", "onStart mService= " + this.gattService);

		// One receiver gets device-found, discovery-finished and adapter state broadcasts, and the
		// other gets the service's custom action.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		this.activity.registerReceiver(this.stateReceiver, filter);
		this.activity.registerReceiver(this.deviceFoundReceiver,
				new IntentFilter("com.elmevel.ble.sdk.gatt.action.device_found"));

	}

	



	@Override
	public void onStop() {
		super.onStop();

		this.activity.unregisterReceiver(this.stateReceiver);
		this.activity.unregisterReceiver(this.deviceFoundReceiver);
	}

	@Override
	public void scan() {

		Log.d("DeviceDiscoveryListFragment", "scan");
		// Returns without touching the UI when Bluetooth is off or the service is unset.
		if (!bluetoothAdapter.isEnabled() || this.gattService == null) {
			return;
		}

		this.emptyText.setText(BleUtils.getResourceId(this.activity, "beit_scanning",
				"string"));

		this.emptyText.setVisibility(TextView.VISIBLE);
		
		cancelButton.setText(BleUtils.getResourceId(this.activity, "beit_cancel",
				"string"));

		// New list, adapter and RSSI map per scan discard earlier results; addDevice appends to
		// this same list and notifies the adapter.
		this.devices = new ArrayList<BluetoothDevice>();
		adapter = new ListDeviceAdapter(DeviceDiscoveryListFragment.this,
				this.activity, this.devices);
		deviceRssis = new HashMap<String, Integer>();

		deviceListView.setAdapter(adapter);
		deviceListView.setOnItemClickListener(itemClickListener);


		// Bonded devices that the service classifies as BLE are added first, with RSSI 0.
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter
				.getBondedDevices();

		// !! If there are paired devices
		if (pairedDevices.size() > 0) {
			// Loop through paired devices
			Iterator<BluetoothDevice> i = pairedDevices.iterator();
			while (i.hasNext()) {
				BluetoothDevice device = i.next();

				if(this.gattService.isBLEDevice(device)) {
					// Add the paired BLE device to the list shown in the ListView
					this.addDevice(device, 0);
				}
			}
		}

		// Start to observing devices
		this.gattService.scan(true);

	}


	public void setConnectionListener(ConnectionListener connectionListener){
		this.connectionListener = connectionListener;
	}

	@Override
	public void stopScan() {

		if (!this.bluetoothAdapter.isEnabled() || this.gattService == null) {
			return;
		}

		this.gattService.scan(false);

		cancelButton.setText(BleUtils.getResourceId(this.activity, "beit_scan",
				"string"));

		// With no devices found the no-devices message is shown; otherwise the text is set to
		// GONE, so it takes no layout space.
		if (this.devices == null || this.devices.size() == 0) {

			this.emptyText.setVisibility(TextView.VISIBLE);
			this.emptyText.setText(BleUtils.getResourceId(this.activity,
					"beit_no_ble_devices", "string"));
		} else {

			this.emptyText.setVisibility(TextView.GONE);
		}

	}





	/**
	 * Linear search by address means a repeat report only updates the RSSI; reports for A, B, A
	 * leave two rows, and A keeps the RSSI of its second report.
	 */
	final void addDevice(BluetoothDevice device, int rssi) {

		if (this.devices == null) {
			return;
		}

		boolean deviceFound = false;

		// Check the device the device list
		for (BluetoothDevice listDev : this.devices) {
			if (listDev.getAddress().equals(device.getAddress())) {
				deviceFound = true;
				break;
			}
		}

		// Put rssi according to a device address
		this.deviceRssis.put(device.getAddress(), rssi);

		// The adapter is notified only when a new address is appended.
		if (!deviceFound) {

			this.devices.add(device);

			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Static helper for the helper classes, using the activity captured in onCreate.
	 */
	static void showToast(DeviceDiscoveryListFragment fragment, String message) {
		Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
	}


}
