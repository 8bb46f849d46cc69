/*
 * Base for fragments that drive one BLE connection through GattAppService: onCreate starts and
 * binds the service and registers receivers for bond, adapter and GATT broadcasts, and onDestroy
 * undoes all of it. Subclasses supply the GUI and the characteristic, descriptor and RSSI
 * callbacks. A device is picked in the discovery dialog or given by address. postConnectRunnable
 * schedules the connect on the handler, and connect(String) bonds first when needed.
 * Package-private fields such as mainService, state, device, handler and autoConnecting are shared
 * with the helper runnables and receivers built here. connect and disconnect log and return while
 * mainService is null.
 */
package com.elmevel.ble.sdk.samsung100;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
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
import com.samsung.bluetoothle.BluetoothAdditions;

import java.util.UUID;

public abstract class BLEBaseFragment extends BLEFragment {
	private static final String TAG = "BLEBaseFragment";
	Activity activity;
	Handler handler;

	/**
	 * Service UUIDs handed to GattAppService with each remote device in connect(String); the
	 * constructor replaces this empty default.
	 */
	private String[] serviceUuids = new String[0];
	/**
	 * Reported by getState; disconnect resets it to STATE_PROFILE_DISCONNECTED after telling the
	 * service to disconnect.
	 */
	int state = STATE_PROFILE_DISCONNECTED;
	/**
	 * Device of the latest connect(String); disconnect removes its bond but leaves this field set.
	 */
	BluetoothDevice device = null;
	private DeviceDiscoveryDialogFragment deviceDialog;

	GattAppService mainService;
	private ServiceConnection serviceConnection = null;
	boolean reconnecting = false;
	boolean autoConnecting = false;
	/**
	 * Delay in milliseconds that onRequestSelectDevice applies while autoConnecting is true.
	 */
	long autoConnectDelay = 0l;
	Runnable connectTimeoutRunnable = new AutoConnectTimeoutRunnable(this);
	String pendingAddress;
	Runnable rssiRunnable = new RssiPollRunnable(this);

	private final BroadcastReceiver bondStateReceiver = new BondStateReceiver(
			this);

	private final BroadcastReceiver gattReceiver = new BleFragmentGattReceiver(
			this);

	/**
	 * Single connect task; postConnectRunnable removes it before reposting, so at most one connect
	 * is queued.
	 */
	private Runnable connectRunnable = new ConnectRunnable(this);

	public BLEBaseFragment(String[] serviceUuids) {
		this.serviceUuids = serviceUuids;
	}

	@Override
	public abstract void characteristicRead(UUID uuid, byte[] value);

	@Override
	public abstract void characteristicWrite(UUID uuid, byte[] value);

	@Override
	public void connect() {
		if (mainService == null) {
			Log.e(TAG, "mMainService == null");
			return;
		}
		// The dialog is shown only when it is not already added, so repeated calls show it once.
		if (!deviceDialog.isAdded()) {
			deviceDialog.show(super.getChildFragmentManager(),
					"BLEBaseFragment");
		}
	}

	@Override
	public void connect(String pendingAddress) {
		if (mainService == null) {
			Log.e(TAG, "mMainService == null");
			return;
		}

		// A request for the address already connected does nothing. A connection to a different
		// address is dropped first, so the service keeps one link.
		if (mainService.getProfileState() == BluetoothProfile.STATE_CONNECTED) {
			if (device != null && device.getAddress().equals(pendingAddress)) {
				// already connected
				return;
			} else {
				disconnect();
			}
		}

		showConnectingGUI();

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The new device replaces the previous one before any connection attempt, even if that
		// attempt fails later.
		device = adapter.getRemoteDevice(pendingAddress);

		if (device != null) {
			mainService.setRemoteDevice(device, serviceUuids);

			// When createBond returns false no bonding started, so only a device already bonded is
			// connected here. When it returns true pairing is under way, and CreateBondRunnable
			// follows up 3000 ms later.
			if (device.createBond() == false) {
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					mainService.connect(pendingAddress);
				}
			} else {
				handler.postDelayed(new CreateBondRunnable(this), 3000l);
			}

			// This is checked apart from the bonding result, so an LE link that is already up is
			// handed to the service even while a bond is pending.
			if (BluetoothAdditions.isLEDeviceConnected(device)) {
				mainService.connect(pendingAddress);
			}
		}

	}

	@Override
	public abstract void descriptorWrite(UUID uuid, byte[] value, int status);

	@Override
	public void disconnect() {
		if (mainService == null) {
			Log.e(TAG, "mMainService == null");
			return;
		}
		if (device != null) {
			int mainServiceState = mainService.getProfileState();
			// The service is told to disconnect only when a link exists or is closing. removeBond
			// below runs whenever a device is set, so the next connect(String) has to bond again.
			if (this.state == STATE_READY
					|| mainServiceState == BluetoothProfile.STATE_CONNECTED
					|| mainServiceState == BluetoothProfile.STATE_DISCONNECTING) {
				mainService.disconnect();
				state = STATE_PROFILE_DISCONNECTED;
			}
			device.removeBond();
		}
	}

	@Override
	public BluetoothDevice getDevice() {
		return device;
	}

	@Override
	public GattAppService getMainService() {
		return mainService;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void linkLoss() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setGUI();
	}

	@Override
	public void onConnected() {
		// The dialog is dismissed only while it is added and not hidden.
		if (deviceDialog.isAdded() && !deviceDialog.isHidden()) {
			deviceDialog.dismiss();
		}
		// The connection succeeded, so the auto-connect attempt and its timeout end here.
		autoConnecting = false;
		handler.removeCallbacks(connectTimeoutRunnable);
		showConnectedGUI();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The Handler binds to the thread running onCreate, so every runnable posted through it
		// runs on that thread.
		handler = new Handler();

		deviceDialog = new DeviceDiscoveryDialogFragment();
		deviceDialog.setConnectionListener(this);

		// The service is started as well as bound, so it does not depend on this binding alone.
		// onDestroy both unbinds and stops it.
		activity.startService(new Intent(activity, GattAppService.class));

		serviceConnection = new BleServiceConnection(this);

		activity.bindService(
				new Intent(activity, GattAppService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);

		// Bond and adapter state changes go to BondStateReceiver, and the custom GATT actions
		// below go to BleFragmentGattReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		activity.registerReceiver(bondStateReceiver, filter);

		IntentFilter gattFilter = new IntentFilter();
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.connection_state");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.read");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.write");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.descriptor.write");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.rssi");
		gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.linkloss");
		activity.registerReceiver(gattReceiver, gattFilter);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container,
				savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timeout and a pending connect are cancelled before disconnecting so neither can fire
		// during or after teardown.
		autoConnecting = false;
		handler.removeCallbacks(connectTimeoutRunnable);
		handler.removeCallbacks(connectRunnable);
		disconnect();
		stopReadingRSSI();

		// A failure to unregister is logged, so it does not stop the unbinding and service stop
		// that follow.
		try {
			activity.unregisterReceiver(bondStateReceiver);
			activity.unregisterReceiver(gattReceiver);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		activity.unbindService(serviceConnection);
		activity.stopService(new Intent(activity, GattAppService.class));
	}

	@Override
	public void onDisconnected() {
		// This mirrors onConnected: it ends auto-connect and its timeout, and it also stops RSSI
		// polling.
		autoConnecting = false;
		handler.removeCallbacks(connectTimeoutRunnable);
		showDisconnectedGUI();
		stopReadingRSSI();
	}

	@Override
	public void onRequestSelectDevice(String pendingAddress) {
		// During auto-connect the selection waits autoConnectDelay ms, while a manual pick
		// connects at once. For example, autoConnecting true with autoConnectDelay 2000 posts the
		// connect 2000 ms later.
		postConnectRunnable(pendingAddress, autoConnecting ? autoConnectDelay
				: 0l);
	}

	@Override
	public void postConnectRunnable(String pendingAddress, long delayMillis) {
		// The address is stored even when it is empty, but only a non-empty one schedules a
		// connect. Two calls 100 ms apart with a 500 ms delay run the task once, 500 ms after the
		// second call, with pendingAddress holding the second address.
		this.pendingAddress = pendingAddress;
		if (!TextUtils.isEmpty(this.pendingAddress)) {
			handler.removeCallbacks(connectRunnable);
			handler.postDelayed(connectRunnable, delayMillis);
		}
	}

	@Override
	public abstract void rssiRead(int rssi);

	@Override
	public abstract void setGUI();

	@Override
	public abstract void showConnectedGUI();

	@Override
	public abstract void showConnectingGUI();

	@Override
	public abstract void showDisconnectedGUI();

	@Override
	public void showMessage(int resourceId) {
		Toast.makeText(activity, resourceId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showMessage(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void startReadingRSSI() {
		// Any queued poll is dropped and one poll runs at once on the calling thread, so a poll
		// already waiting on the handler does not run as well.
		handler.removeCallbacks(rssiRunnable);
		rssiRunnable.run();
	}

	@Override
	public void stopReadingRSSI() {
		handler.removeCallbacks(rssiRunnable);
	}

	@Override
	public void tryAutoConnect(long delay) {
		// The address comes from BeitManager's last connected device. ServiceWaitThread gets it
		// together with the delay and runs off the calling thread.
		BeitManager manager = BeitManager.getInstance(getActivity());
		ServiceWaitThread thread = new ServiceWaitThread(this,
				manager.getLastConnectedDevice(getActivity()), delay);
		thread.start();
	}
}
