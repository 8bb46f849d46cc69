/* Stand-in for Samsung's additions to the framework's BluetoothAdapter/BluetoothDevice that go with the Samsung BLE SDK 1.0 (android-all lacks them): only the calls this app makes, taking the adapter/device as an argument. */
package com.samsung.bluetoothle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class BluetoothAdditions {

	/** Samsung's device type for an LE device. */
	public static final int DEVICE_TYPE_LE = 1;

	private BluetoothAdditions() {
	}

	/** device.getDeviceType(): 1 for a device that speaks LE (the framework's LE or dual type), else 0. */
	public static int getDeviceType(BluetoothDevice device) {
		int type = device.getType();
		return type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL
				? DEVICE_TYPE_LE : 0;
	}

	/** adapter.startLeDiscovery(): found devices arrive as ACTION_FOUND, the end as ACTION_DISCOVERY_FINISHED. */
	public static boolean startLeDiscovery(BluetoothAdapter adapter) {
		return adapter.startDiscovery();
	}

	/** device.isLEDeviceConnected(): whether an LE profile holds a link to the device. */
	public static boolean isLEDeviceConnected(BluetoothDevice device) {
		return BluetoothLEClientProfile.isConnected(device);
	}
}
