/* Stand-in for the Samsung BLE SDK 1.0 (com.samsung.bluetoothle, present only on Samsung phones, served by no registry): only the members this app calls. */
package com.samsung.bluetoothle;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.TonometerDevice;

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
		final TonometerDevice peer = linkedPeer();
		if (peer == null || btChar == null) {
			return -1;
		}
		byte[] written = btChar.getClientConfigDesc();
		boolean on = written != null && written.length > 0 && written[0] != 0;
		final String error = peer.setNotifying(UUID.fromString(uuid), UUID.fromString(btChar.getCharUUID()), on)
				? null : "not permitted";
		profile.main.post(new Runnable() {
			public void run() {
				onWriteClientConfigDesc(btChar, error);
			}
		});
		return 0;
	}

	/** 0 when the write was issued; its result arrives in onWriteCharValue, before any answer of the device. */
	public int writeCharValue(final BluetoothLEClientChar btChar, int writeType) {
		final TonometerDevice peer = linkedPeer();
		if (peer == null || btChar == null) {
			return -1;
		}
		final String[] error = new String[1];
		profile.main.post(new Runnable() {
			public void run() {
				onWriteCharValue(btChar, error[0]);
			}
		});
		if (!peer.write(UUID.fromString(uuid), UUID.fromString(btChar.getCharUUID()), btChar.getCharVaule())) {
			error[0] = "not permitted";
		}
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

	/** The device this service's profile is linked to, if its characteristics come from it. */
	private TonometerDevice linkedPeer() {
		BluetoothDevice device = profile == null ? null : profile.getConnectedLEDevice();
		if (device == null || discoveredDevice == null
				|| !discoveredDevice.getAddress().equals(device.getAddress())) {
			return null;
		}
		return profile.peer;
	}
}
