/* Stand-in for the Samsung BLE SDK 1.0 (com.samsung.bluetoothle, present only on Samsung phones, served by no registry): only the members this app calls. */
package com.samsung.bluetoothle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.Air;
import standin.TonometerDevice;

/**
 * An LE client profile: the services it registers, one link to a remote device (found in
 * {@link Air}) and the callbacks of that link, posted to the main thread in the order the events
 * happen. A connect to a device out of range keeps paging it until it answers, the connect is
 * cancelled or the adapter goes off. Profile states: 0 disconnected, 1 connecting, 2 connected.
 */
public class BluetoothLEClientProfile {

	private static final String TAG = "BluetoothLEClientProfile";

	private static final long PAGE_INTERVAL_MILLIS = 1000;

	final Handler main = new Handler(Looper.getMainLooper());

	private ArrayList services = new ArrayList();

	private boolean registered;

	private BluetoothDevice remoteDevice;

	/** The linked device, while state is 2. */
	TonometerDevice peer;

	private int state = 0;

	/** Counts connects; a page of an earlier connect sees another number and stops. */
	private int attempt;

	private final TonometerDevice.Listener link = new TonometerDevice.Listener() {
		public void onNotification(final UUID service, final UUID characteristic, final byte[] value) {
			main.post(new Runnable() {
				public void run() {
					notified(service, characteristic, value);
				}
			});
		}

		public void onLinkLost() {
			final BluetoothDevice device = remoteDevice;
			dropLink();
			main.post(new Runnable() {
				public void run() {
					onLELinkLoss(device);
					onLEDeviceDisconnected(device);
				}
			});
		}
	};

	public BluetoothLEClientProfile(Context context) {
		Log.d(TAG, "profile for " + context.getPackageName());
	}

	public boolean registerLEProfile(ArrayList services) {
		this.services = services;
		for (Object service : services) {
			((BluetoothLEClientService) service).profile = this;
		}
		registered = true;
		return true;
	}

	public boolean unregisterLEProfile() {
		boolean was = registered;
		registered = false;
		return was;
	}

	public boolean setRemoteDevice(BluetoothDevice device) {
		if (device == null || state != 0) {
			return false;
		}
		remoteDevice = device;
		return true;
	}

	public BluetoothDevice getConnectedLEDevice() {
		return state == 2 ? remoteDevice : null;
	}

	public int getLEProfileState() {
		return state;
	}

	/** Starts a connect; the link comes up (onLEDeviceConnected) when the device takes it. */
	public boolean connectLEDevice(BluetoothDevice device) {
		if (device == null || !registered || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			return false;
		}
		if (state != 0) {
			return sameDevice(remoteDevice, device);
		}
		remoteDevice = device;
		state = 1;
		page(++attempt);
		return true;
	}

	private void page(final int number) {
		main.post(new Runnable() {
			public void run() {
				if (state != 1 || attempt != number) {
					return;
				}
				if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
					state = 0;
					return;
				}
				TonometerDevice found = Air.find(remoteDevice.getAddress());
				if (found == null || found.isConnected() || !found.connect()) {
					main.postDelayed(this, PAGE_INTERVAL_MILLIS);
					return;
				}
				peer = found;
				found.setScheduler(main::postDelayed);
				found.addListener(link);
				state = 2;
				onLEDeviceConnected(remoteDevice);
			}
		});
	}

	/** Closes the link (onLEDeviceDisconnected follows) or cancels a connect still paging. */
	public boolean disconnectLEDevice(final BluetoothDevice device) {
		if (device == null || state == 0 || !sameDevice(remoteDevice, device)) {
			return false;
		}
		boolean linked = state == 2;
		if (linked) {
			peer.disconnect();
		}
		dropLink();
		if (linked) {
			main.post(new Runnable() {
				public void run() {
					onLEDeviceDisconnected(device);
				}
			});
		}
		return true;
	}

	/** Fills the registered services with the device's characteristics and their values. */
	public void discoverCharacteristics(final BluetoothDevice device) {
		if (state != 2 || !sameDevice(remoteDevice, device)) {
			Log.e(TAG, "discoverCharacteristics: not connected");
			return;
		}
		for (Object item : services) {
			BluetoothLEClientService service = (BluetoothLEClientService) item;
			service.chars.clear();
			service.discoveredDevice = device;
			UUID uuid = UUID.fromString(service.uuid);
			for (Map.Entry<UUID, Integer> c : peer.characteristics(uuid).entrySet()) {
				BluetoothLEClientChar btChar = new BluetoothLEClientChar(c.getKey().toString());
				if ((c.getValue() & TonometerDevice.READ) != 0) {
					btChar.setRemoteValue(peer.read(uuid, c.getKey()));
				}
				service.chars.put(btChar.getCharUUID(), btChar);
			}
		}
		main.post(new Runnable() {
			public void run() {
				onDiscoverCharacteristics(device);
			}
		});
	}

	public boolean getRssiValue(final BluetoothDevice device) {
		if (state != 2 || !sameDevice(remoteDevice, device)) {
			return false;
		}
		final String rssi = String.valueOf(peer.rssi());
		main.post(new Runnable() {
			public void run() {
				onGetRssiValue(device, rssi);
			}
		});
		return true;
	}

	/** Releases the profile: a link still up is closed and a connect cancelled, without callbacks. */
	public void finish() {
		if (state == 2) {
			peer.disconnect();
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

	/** A notification of the linked device reaches its service, if that service watches. */
	private void notified(UUID service, UUID characteristic, byte[] value) {
		if (state != 2) {
			return;
		}
		for (Object item : services) {
			BluetoothLEClientService s = (BluetoothLEClientService) item;
			BluetoothLEClientChar btChar = s.chars.get(characteristic.toString());
			if (s.watching && s.uuid.toLowerCase(Locale.US).equals(service.toString()) && btChar != null) {
				btChar.setRemoteValue(value);
				s.onWatcherValueChanged(btChar);
				return;
			}
		}
	}

	private void dropLink() {
		if (peer != null) {
			peer.removeListener(link);
			peer = null;
		}
		state = 0;
		attempt++;
	}

	static boolean sameDevice(BluetoothDevice a, BluetoothDevice b) {
		return a != null && b != null && a.getAddress().equals(b.getAddress());
	}
}
