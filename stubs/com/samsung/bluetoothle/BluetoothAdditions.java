/* Stand-in for Samsung's additions to the framework's BluetoothAdapter/BluetoothDevice that go with the Samsung BLE SDK 1.0 (android-all lacks them): only the calls this app makes, taking the adapter/device as an argument. */
package com.samsung.bluetoothle;

import android.app.ActivityThread;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import standin.Air;
import standin.TonometerDevice;

public final class BluetoothAdditions {

	/** Samsung's device type for an LE device. */
	public static final int DEVICE_TYPE_LE = 1;

	/** How long an LE discovery runs before ACTION_DISCOVERY_FINISHED. */
	static final long DISCOVERY_MILLIS = 12000;

	/** Counts discoveries; the end of an earlier one does not end a later one. */
	private static int discoveries;

	private BluetoothAdditions() {
	}

	/** device.getDeviceType(): 1 for a device that speaks LE (one heard on the air, or of the framework's LE or dual type), else 0. */
	public static int getDeviceType(BluetoothDevice device) {
		int type = device.getType();
		return type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL
				|| Air.find(device.getAddress()) != null ? DEVICE_TYPE_LE : 0;
	}

	/**
	 * adapter.startLeDiscovery(): each device in range is reported as ACTION_FOUND (with its name
	 * and RSSI), and the end of the discovery as ACTION_DISCOVERY_FINISHED, unless it was cancelled.
	 */
	public static boolean startLeDiscovery(final BluetoothAdapter adapter) {
		if (!adapter.startDiscovery()) {
			return false;
		}
		final Context context = ActivityThread.currentApplication();
		final int discovery = ++discoveries;
		Handler main = new Handler(Looper.getMainLooper());
		for (TonometerDevice heard : Air.devices()) {
			final Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
					.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(heard.address()))
					.putExtra(BluetoothDevice.EXTRA_NAME, heard.name())
					.putExtra(BluetoothDevice.EXTRA_RSSI, (short) heard.rssi());
			main.post(new Runnable() {
				public void run() {
					if (discovery == discoveries && adapter.isDiscovering()) {
						context.sendBroadcast(found);
					}
				}
			});
		}
		main.postDelayed(new Runnable() {
			public void run() {
				if (discovery == discoveries && adapter.isDiscovering()) {
					adapter.cancelDiscovery();
					context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
				}
			}
		}, DISCOVERY_MILLIS);
		return true;
	}

	/** device.isLEDeviceConnected(): whether the device holds an LE link. */
	public static boolean isLEDeviceConnected(BluetoothDevice device) {
		TonometerDevice linked = Air.find(device.getAddress());
		return linked != null && linked.isConnected();
	}
}
