/* Stand-in for the Samsung BLE SDK 1.0 (com.samsung.bluetoothle, present only on Samsung phones, served by no registry): only the members this app calls. */
package com.samsung.bluetoothle;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One remote service of a registered profile. Its characteristics are filled in by the profile's
 * discovery; writes go to the remote device and their results come back through the callbacks.
 */
public class BluetoothLEClientService {

	private static final String TAG = "BluetoothLEClientService";

	final String uuid;

	BluetoothLEClientProfile profile;

	BluetoothDevice discoveredDevice;

	final Map<String, BluetoothLEClientChar> chars = new LinkedHashMap<String, BluetoothLEClientChar>();

	boolean watching;

	public BluetoothLEClientService(String serviceUuid) {
		this.uuid = serviceUuid;
	}

	public BluetoothLEClientChar getCharbyUUID(BluetoothDevice device, String charUuid) {
		if (device == null || charUuid == null || discoveredDevice == null
				|| !discoveredDevice.getAddress().equals(device.getAddress())) {
			return null;
		}
		return chars.get(charUuid.toLowerCase(Locale.US));
	}

	/** 0 when the write was issued; its result arrives in onWriteClientConfigDesc. */
	public int writeClientConfigDesc(final BluetoothLEClientChar btChar) {
		final BluetoothDevice device = linkedDevice();
		LEDeviceHook.Device remote = LEDeviceHook.device;
		if (device == null || remote == null || btChar == null) {
			return -1;
		}
		final byte[] written = btChar.getClientConfigDesc();
		BluetoothLEClientProfile.post(new Runnable() {
			public void run() {
				btChar.setClientConfigDesc(written);
				onWriteClientConfigDesc(btChar, null);
			}
		});
		remote.onClientConfig(device, uuid, btChar.getCharUUID(), written);
		return 0;
	}

	/** 0 when the write was issued; its result arrives in onWriteCharValue. */
	public int writeCharValue(final BluetoothLEClientChar btChar, int writeType) {
		final BluetoothDevice device = linkedDevice();
		LEDeviceHook.Device remote = LEDeviceHook.device;
		if (device == null || remote == null || btChar == null) {
			return -1;
		}
		final byte[] written = btChar.getCharVaule();
		BluetoothLEClientProfile.post(new Runnable() {
			public void run() {
				btChar.setCharValue(written);
				onWriteCharValue(btChar, null);
			}
		});
		remote.onWrite(device, uuid, btChar.getCharUUID(), written, writeType);
		return 0;
	}

	/** Remote notifications of this service are passed to onWatcherValueChanged from now on. */
	public boolean registerWatcher() {
		if (profile == null) {
			return false;
		}
		watching = true;
		return true;
	}

	public boolean unregisterWatcher() {
		watching = false;
		return true;
	}

	public void onWatcherValueChanged(BluetoothLEClientChar btChar) {
		Log.d(TAG, "value changed: " + btChar.getCharUUID());
	}

	public void onWriteCharValue(BluetoothLEClientChar btChar, String error) {
		Log.d(TAG, "value written: " + btChar.getCharUUID() + " " + error);
	}

	public void onWriteClientConfigDesc(BluetoothLEClientChar btChar, String error) {
		Log.d(TAG, "config written: " + btChar.getCharUUID() + " " + error);
	}

	/** The device this service's profile is connected to, if its characteristics come from it. */
	private BluetoothDevice linkedDevice() {
		BluetoothDevice device = profile == null ? null : profile.getConnectedLEDevice();
		if (device == null || discoveredDevice == null
				|| !discoveredDevice.getAddress().equals(device.getAddress())) {
			return null;
		}
		return device;
	}
}
