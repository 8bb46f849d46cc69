/* Stand-in for the Samsung BLE SDK 1.0 (com.samsung.bluetoothle, present only on Samsung phones, served by no registry): only the members this app calls. */
package com.samsung.bluetoothle;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * An LE client profile: the services it registers, one remote device link and the callbacks of
 * that link. The link and the remote values go through {@link LEDeviceHook}. Callbacks are posted
 * to the main thread in the order the events happen. Profile states: 0 disconnected, 1 connecting,
 * 2 connected, 3 disconnecting.
 */
public class BluetoothLEClientProfile {

	private static final String TAG = "BluetoothLEClientProfile";

	/** Registered profiles; remote events go to the one connected to the sending device. */
	private static final ArrayList<BluetoothLEClientProfile> registered = new ArrayList<BluetoothLEClientProfile>();

	private ArrayList services = new ArrayList();

	private BluetoothDevice connectedDevice;

	private int state = 0;

	public BluetoothLEClientProfile(Context context) {
		Log.d(TAG, "profile for " + context.getPackageName());
	}

	public boolean registerLEProfile(ArrayList services) {
		this.services = services;
		for (Object service : services) {
			((BluetoothLEClientService) service).profile = this;
		}
		synchronized (registered) {
			if (!registered.contains(this)) {
				registered.add(this);
			}
		}
		return true;
	}

	public boolean unregisterLEProfile() {
		synchronized (registered) {
			return registered.remove(this);
		}
	}

	public boolean setRemoteDevice(BluetoothDevice device) {
		Log.d(TAG, "remote device " + (device == null ? null : device.getAddress()));
		return device != null;
	}

	public BluetoothDevice getConnectedLEDevice() {
		return state == 2 ? connectedDevice : null;
	}

	public int getLEProfileState() {
		return state;
	}

	/** Starts a connect; the link comes up (onLEDeviceConnected) when the device takes it. */
	public boolean connectLEDevice(final BluetoothDevice device) {
		if (device == null || LEDeviceHook.device == null) {
			return false;
		}
		if (state == 2 && sameDevice(connectedDevice, device)) {
			return true;
		}
		state = 1;
		post(new Runnable() {
			public void run() {
				LEDeviceHook.Device remote = LEDeviceHook.device;
				if (state != 1) {
					return;
				}
				if (remote == null || !remote.connect(device)) {
					state = 0;
					return;
				}
				connectedDevice = device;
				state = 2;
				onLEDeviceConnected(device);
			}
		});
		return true;
	}

	public boolean disconnectLEDevice(final BluetoothDevice device) {
		if (device == null || state != 2 || !sameDevice(connectedDevice, device)) {
			return false;
		}
		state = 3;
		LEDeviceHook.Device remote = LEDeviceHook.device;
		if (remote != null) {
			remote.disconnect(device);
		}
		dropLink();
		post(new Runnable() {
			public void run() {
				onLEDeviceDisconnected(device);
			}
		});
		return true;
	}

	/** Fills the registered services with the device's characteristics and values. */
	public void discoverCharacteristics(final BluetoothDevice device) {
		LEDeviceHook.Device remote = LEDeviceHook.device;
		if (device == null || remote == null || state != 2 || !sameDevice(connectedDevice, device)) {
			Log.e(TAG, "discoverCharacteristics: not connected");
			return;
		}
		for (Object item : services) {
			BluetoothLEClientService service = (BluetoothLEClientService) item;
			service.chars.clear();
			service.discoveredDevice = device;
			Map<String, byte[]> chars = remote.getCharacteristics(device, service.uuid);
			if (chars == null) {
				continue;
			}
			for (Map.Entry<String, byte[]> entry : chars.entrySet()) {
				BluetoothLEClientChar btChar = new BluetoothLEClientChar(entry.getKey().toLowerCase(Locale.US));
				btChar.setRemoteValue(entry.getValue());
				service.chars.put(btChar.getCharUUID(), btChar);
			}
		}
		post(new Runnable() {
			public void run() {
				onDiscoverCharacteristics(device);
			}
		});
	}

	public boolean getRssiValue(final BluetoothDevice device) {
		LEDeviceHook.Device remote = LEDeviceHook.device;
		if (device == null || remote == null || state != 2 || !sameDevice(connectedDevice, device)) {
			return false;
		}
		final String rssi = String.valueOf(remote.getRssi(device));
		post(new Runnable() {
			public void run() {
				onGetRssiValue(device, rssi);
			}
		});
		return true;
	}

	/** Releases the profile: a link still up is closed without a callback. */
	public void finish() {
		LEDeviceHook.Device remote = LEDeviceHook.device;
		if (state == 2 && remote != null) {
			remote.disconnect(connectedDevice);
		}
		dropLink();
		unregisterLEProfile();
	}

	public void onDiscoverCharacteristics(BluetoothDevice device) {
		Log.d(TAG, "characteristics discovered: " + device.getAddress());
	}

	public void onGetRssiValue(BluetoothDevice device, String rssi) {
		Log.d(TAG, "rssi " + device.getAddress() + ": " + rssi);
	}

	public void onLEDeviceConnected(BluetoothDevice device) {
		Log.d(TAG, "connected: " + device.getAddress());
	}

	public void onLEDeviceDisconnected(BluetoothDevice device) {
		Log.d(TAG, "disconnected: " + device.getAddress());
	}

	public void onLELinkLoss(BluetoothDevice device) {
		Log.d(TAG, "link loss: " + device.getAddress());
	}

	private void dropLink() {
		state = 0;
		connectedDevice = null;
	}

	static boolean sameDevice(BluetoothDevice a, BluetoothDevice b) {
		return a != null && b != null && a.getAddress().equals(b.getAddress());
	}

	static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	/** True when some registered profile is connected to this device. */
	static boolean isConnected(BluetoothDevice device) {
		return connectedProfile(device) != null;
	}

	private static BluetoothLEClientProfile connectedProfile(BluetoothDevice device) {
		synchronized (registered) {
			// the latest registered profile first
			for (int i = registered.size() - 1; i >= 0; i--) {
				BluetoothLEClientProfile profile = registered.get(i);
				if (profile.state == 2 && sameDevice(profile.connectedDevice, device)) {
					return profile;
				}
			}
		}
		return null;
	}

	static boolean deliverNotification(BluetoothDevice device, String serviceUuid, String charUuid,
			final byte[] value) {
		BluetoothLEClientProfile profile = connectedProfile(device);
		if (profile == null) {
			return false;
		}
		for (Object item : profile.services) {
			final BluetoothLEClientService service = (BluetoothLEClientService) item;
			if (!service.watching || !service.uuid.equalsIgnoreCase(serviceUuid)) {
				continue;
			}
			final BluetoothLEClientChar btChar = service.getCharbyUUID(device, charUuid);
			if (btChar != null) {
				post(new Runnable() {
					public void run() {
						btChar.setRemoteValue(value);
						service.onWatcherValueChanged(btChar);
					}
				});
				return true;
			}
		}
		return false;
	}

	static void deliverLinkLoss(final BluetoothDevice device) {
		final BluetoothLEClientProfile profile = connectedProfile(device);
		if (profile != null) {
			profile.dropLink();
			post(new Runnable() {
				public void run() {
					profile.onLELinkLoss(device);
				}
			});
		}
	}

	static void deliverDisconnect(final BluetoothDevice device) {
		final BluetoothLEClientProfile profile = connectedProfile(device);
		if (profile != null) {
			profile.dropLink();
			post(new Runnable() {
				public void run() {
					profile.onLEDeviceDisconnected(device);
				}
			});
		}
	}
}
