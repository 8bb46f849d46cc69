/* Stand-in seam for the Samsung BLE SDK 1.0 stand-in (not part of the SDK): where a stand-in remote LE device plugs in. */
package com.samsung.bluetoothle;

import android.bluetooth.BluetoothDevice;

import java.util.Map;

/**
 * The radio between the stand-in SDK and a remote device. A device plugs itself in with
 * {@link #plug(Device)}; the SDK hands it every connect, disconnect, discovery, write and RSSI
 * read, and the device answers through {@link #notify}, {@link #linkLoss} and
 * {@link #remoteDisconnect}. Values cross the seam as raw bytes. Without a device no link comes up.
 */
public final class LEDeviceHook {

	/** The remote side, as the phone's stack sees it. */
	public interface Device {

		/** A connect request; true when the device at this address takes the link. */
		boolean connect(BluetoothDevice device);

		/** The phone dropped the link. */
		void disconnect(BluetoothDevice device);

		/**
		 * The characteristics of one service, by uuid string, each with its current value (null
		 * for none); null when the device lacks the service.
		 */
		Map<String, byte[]> getCharacteristics(BluetoothDevice device, String serviceUuid);

		/** A value the phone wrote to a characteristic. */
		void onWrite(BluetoothDevice device, String serviceUuid, String charUuid, byte[] value, int writeType);

		/** The phone wrote a characteristic's client configuration descriptor. */
		void onClientConfig(BluetoothDevice device, String serviceUuid, String charUuid, byte[] value);

		/** The signal strength of the link, in dBm. */
		int getRssi(BluetoothDevice device);
	}

	static volatile Device device;

	private LEDeviceHook() {
	}

	/** Plugs a device in (null unplugs it). */
	public static void plug(Device remote) {
		device = remote;
	}

	/**
	 * The device sends a notification; it reaches the watching service of the profile connected
	 * to this device. False when no such service watches.
	 */
	public static boolean notify(BluetoothDevice from, String serviceUuid, String charUuid, byte[] value) {
		return BluetoothLEClientProfile.deliverNotification(from, serviceUuid, charUuid, value);
	}

	/** The link to this device is lost. */
	public static void linkLoss(BluetoothDevice from) {
		BluetoothLEClientProfile.deliverLinkLoss(from);
	}

	/** The device closes the link. */
	public static void remoteDisconnect(BluetoothDevice from) {
		BluetoothLEClientProfile.deliverDisconnect(from);
	}
}
