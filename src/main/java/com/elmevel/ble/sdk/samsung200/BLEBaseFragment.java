/*
 * Abstract base fragment for the samsung200 stack that manages one device connection through
 * GattAppService. onCreate starts and binds the service, and registers receivers for bond and
 * adapter state and for the GATT connection, discovery, read, write, descriptor and RSSI actions.
 * connect() shows the discovery dialog. A selected address reaches onRequestSelectDevice, which
 * posts ConnectRunnable on the fragment's handler. onConnected and onDisconnected clear the
 * pending flag and the timeout, and subclasses supply the GUI and data callbacks. onDestroy
 * cancels the posted work, then unregisters, unbinds and stops the service.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elmevel.ble.sdk.BLEFragment;
import com.elmevel.ble.sdk.BeitManager;

import java.util.UUID;

public abstract class BLEBaseFragment extends BLEFragment {

	/**
	 * Starts disconnected. disconnect() acts only when this is STATE_READY or
	 * STATE_PROFILE_CONNECTED.
	 */
	int state = STATE_PROFILE_DISCONNECTED;
	String deviceAddress;
	BluetoothDevice device = null;

	Activity activity;
	GattAppService mainService;
	private DeviceDiscoveryDialogFragment deviceDialog;
	
	private ServiceConnection serviceConnection = null;
	
	/**
	 * Chooses the delay in onRequestSelectDevice: reconnectDelay while true, otherwise 0.
	 */
	boolean connectPending = false;
	Handler handler;
	long reconnectDelay = 0;
	
	/**
	 * The runnables and receivers each get this fragment, so they can reach its fields and
	 * handler.
	 */
	Runnable connectTimeout = new AutoConnectTimeoutRunnable(this);
	Runnable rssiReader = new RssiPollRunnable(this);
	private final BroadcastReceiver bondStateReceiver = new BondStateReceiver(this);
	private final BroadcastReceiver gattReceiver = new GattBroadcastReceiver(this);
	private Runnable connectRunnable = new ConnectRunnable(this);

	public BLEBaseFragment(String[] serviceUuids) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setGUI();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		
		// Created in onCreate, so every posted runnable runs on the thread that created the
		// fragment. The runnables cannot be posted before this point.
		handler = new Handler();
		deviceDialog = new DeviceDiscoveryDialogFragment();
		deviceDialog.setConnectionListener(this);
		serviceConnection = new FragmentServiceConnection(this);
		
		// start GATT service and bind to it
		Intent intent = new Intent(activity, GattAppService.class);
		// The service is started as well as bound, so it runs apart from the binding. onDestroy
		// therefore both unbinds and stops it.
		activity.startService(intent);
		activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// register for bluetooth state and bonding status events
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		
		activity.registerReceiver(bondStateReceiver, filter);
		
		// register for GATT broadcast events
		IntentFilter gattFilter = new IntentFilter();
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.connection_state");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.read");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.write");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.descriptor.write");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.rssi");
		activity.registerReceiver(gattReceiver, gattFilter);
	
		setHasOptionsMenu(true);// 设置Menu菜单
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Posted connect, timeout and RSSI work is cancelled first, so none of it runs after the
		// receivers and service are gone.
		connectPending = false;
		handler.removeCallbacks(connectTimeout);
		handler.removeCallbacks(connectRunnable);
		stopReadingRSSI();
		
		try {
			// If the first unregister throws, the exception is only logged and the second
			// unregister is skipped.
			activity.unregisterReceiver(bondStateReceiver);
			activity.unregisterReceiver(gattReceiver);
			
		} catch (Exception e) {
			Log.e("BLEBaseFragment", e.toString());
		}
		activity.unbindService(serviceConnection);
		activity.stopService(new Intent(activity, GattAppService.class));
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public GattAppService getMainService() {
		return mainService;
	}

	@Override
	public BluetoothDevice getDevice() {
		return device;
	}

	@Override
	public void onConnected() {
		// Dismisses the dialog only while it is attached and visible.
		if (deviceDialog.isAdded() && !deviceDialog.isHidden()) {
			deviceDialog.dismiss();
		}
		connectPending = false;
		handler.removeCallbacks(connectTimeout);
		showConnectedGUI();
	}

	@Override
	public void onDisconnected() {
		connectPending = false;
		handler.removeCallbacks(connectTimeout);
		showDisconnectedGUI();
		stopReadingRSSI();
	}

	@Override
	public void tryAutoConnect(long delay) {
		BluetoothDevice lastDevice;
		ServiceWaitThread thread;
		// The last device is looked up on the caller's thread. Any waiting for the service is left
		// to ServiceWaitThread, along with the delay.
		lastDevice = BeitManager.getInstance(getActivity()).getLastConnectedDevice(
				getActivity());
		thread = new ServiceWaitThread(this, lastDevice, delay);
		thread.start();

	}

	@Override
	public void connect() {
		if (mainService == null) {
			Log.e("BLEBaseFragment", "mMainService == null");
		} else {
			// The isAdded check keeps a second connect() call from showing the dialog twice.
			if (!deviceDialog.isAdded()) {
				deviceDialog.show(super.getChildFragmentManager(), "BLEBaseFragment");
			}
		}

	}

	@Override
	public void disconnect() {
		if (mainService == null) {
			Log.e("BLEBaseFragment", "mMainService == null");
		} else {
			if (state == STATE_READY
					|| state == STATE_PROFILE_CONNECTED) {

				mainService.disconnect();
			}
		}
	}

	@Override
	public void onRequestSelectDevice(final String address) {
		// For example, with connectPending false the connect is posted with a delay of 0. With it
		// true, the delay is reconnectDelay.
		this.postConnectRunnable(address, connectPending ? reconnectDelay : 0);
	}
	
	@Override
	public void postConnectRunnable(final String address, long delay) {
		
		// The address is stored even when empty, but nothing is posted then.
		deviceAddress = address;
		if (!TextUtils.isEmpty(deviceAddress)) {
			
			// Any earlier pending connect is removed first, so quick repeated selections collapse
			// into one connect for the last address.
			handler.removeCallbacks(connectRunnable);
			handler.postDelayed(connectRunnable, delay);
		}
		
	}

	@Override
	public void connect(final String address) {
		if (mainService == null) {
			Log.e("BLEBaseFragment", "mMainService == null");
			return;
		}
		// Moving to another address disconnects the current device first. The same address keeps
		// the link.
		if (device != null && !device.getAddress().equals(address)) {
			disconnect();
		}
		showConnectingGUI();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		// device is replaced before the service connects, so getDevice returns the new target
		// while connecting.
		device = adapter.getRemoteDevice(address);

		mainService.connect(address);
	}

	@Override
	public void startReadingRSSI() {
		handler.removeCallbacks(rssiReader);
		// Runs one read at once on the caller's thread after dropping any queued read. Whether it
		// repeats is up to RssiPollRunnable.
		rssiReader.run();
	}

	@Override
	public void stopReadingRSSI() {
		handler.removeCallbacks(rssiReader);
	}

	@Override
	public void showMessage(final int messageId) {
		Toast.makeText(activity, messageId, Toast.LENGTH_SHORT)
		.show();
	}

	@Override
	public void showMessage(final String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public abstract void setGUI();

	@Override
	public abstract void showDisconnectedGUI();

	@Override
	public abstract void showConnectingGUI();

	@Override
	public abstract void showConnectedGUI();

	@Override
	public abstract void rssiRead(int rssi);

	@Override
	public abstract void characteristicRead(UUID uuid, byte[] value);

	@Override
	public abstract void characteristicWrite(UUID uuid, byte[] value);

	@Override
	public abstract void descriptorWrite(UUID uuid, byte[] value, int status);

}
