/*
 * Headless fragment that lets a host run background BLE scans through GattAppService. onCreate
 * starts and binds the service and registers BackgroundScanReceiver for device-found,
 * discovery-finished and adapter-state broadcasts. scan and stopScan pass true or false to
 * mainService.scan, but only while the adapter is on and mainService is set. onDestroy stops the
 * scan, then unregisters and unbinds. Unlike BLEBaseFragment, it leaves the service running.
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
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmevel.ble.sdk.BLEScanner;

public class BackgroundScanFragment extends Fragment implements BLEScanner {

	BluetoothAdapter bluetoothAdapter;
	private Activity activity;
	private ServiceConnection serviceConnection = null;
	GattAppService mainService = null;
	/**
	 * Built at field initialisation, so it can be registered in onCreate.
	 */
	private final BroadcastReceiver scanReceiver = new BackgroundScanReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		bluetoothAdapter  = BluetoothAdapter.getDefaultAdapter();
		serviceConnection = new BackgroundScanServiceConnection(this);
		// Start the GATT service if not started
		activity.startService(new Intent(activity,
				GattAppService.class));
		
		Intent gattServiceIntent = new Intent(activity,
				GattAppService.class);
		// mainService stays null until this binding completes, so scan calls made before then do
		// nothing.
		activity.bindService(gattServiceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		
		IntentFilter intentFilter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		activity.registerReceiver(scanReceiver, intentFilter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// An empty View, so the fragment occupies no visible space.
		return new View(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The scan is stopped while mainService is still bound, because stopScan needs it.
		stopScan();
		activity.unregisterReceiver(scanReceiver);
		activity.unbindService(serviceConnection);
	}
	
	@Override
	public void scan() {
		Log.d("BackgroundScanFragment","scan");
		// With the adapter off, or before the service is bound, this silently does nothing.
		if (bluetoothAdapter.isEnabled() && mainService != null) {
			mainService.scan(true);
		}
	}
	
	@Override
	public void stopScan() {
		Log.d("BackgroundScanFragment","stopScan");
		// The same guard as scan: with the adapter off or the service unbound, no stop request is
		// sent.
		if (bluetoothAdapter.isEnabled() && mainService != null) {
			mainService.scan(false);
		}
	}
}
