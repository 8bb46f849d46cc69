/*
 * Shared constants of the BLE SDK, taken in by implementing this interface. They cover the
 * signature hashes BleUtils.checkSignature accepts, connection states and timeout, resource names,
 * vendor class names used to probe for a BLE stack, intent extra keys and broadcast actions, alert
 * levels, OTA statuses and command ids, and GATT UUIDs.
 */
package com.elmevel.ble.sdk;

import java.util.UUID;

public interface BeitConstants {

	/**
	 * Hashes of the accepted app signatures
	 */
	public static final String[] SIGN_INFOS = {
			"c538d43a414b079981ba9b382e4b07b7",
			"2ddfa7e21a3e2ec75171b38cf2b7cc48",
			"f56a27b8180920c7f1661306239ba769",
			"621ac7ebdb776b05519b4bb481f4ab76",
			"c56a8b9946519d35a418567aeb1f1915",
			"fdf5a394fd1d08bffad8b601c56703d0",
			"873fc8f3d310a2358ce31c5fdadc97f2",
			"035ac60ea9439a16d072549df77e3123",
		};

	/**
	 * Integer connection-state codes; 20 and 21 pair the profile's connected and disconnected
	 * states, apart from 10.
	 */
	public static final int STATE_READY = 10;
	public static final int STATE_PROFILE_CONNECTED = 20;
	public static final int STATE_PROFILE_DISCONNECTED = 21;

	/**
	 * 10 * 1000 gives a connect timeout of 10 seconds, expressed in milliseconds.
	 */
	public static final long CONNECT_TIME_OUT_MILLIS = 10 * 1000;

	/**
	 * Resource names resolved at runtime through BleUtils.getResourceId. Each must equal a field
	 * name in R.id, R.string or R.layout. "beit_paired" appears as both an id and a string.
	 */
	public static final String ID_BEIT_ABOUT = "beit_about";
	public static final String ID_BEIT_NEW_DEVICES = "beit_new_devices";
	/**
	 * The value matches the R.id.beit_btn_cancel field, which is what getResourceId looks up.
	 */
	public static final String ID_BEIT_BTN_CANCLE = "beit_btn_cancel";
	public static final String ID_BEIT_PAIRED = "beit_paired";
	public static final String ID_BEIT_NAME = "beit_name";
	public static final String ID_BEIT_RSSI = "beit_rssi";
	public static final String ID_BEIT_ADDRESS = "beit_address";
	public static final String ID_BEIT_TITLE_DEVICES = "beit_title_devices";
	public static final String ID_BEIT_EMPTY = "beit_empty";

	/**
	 * Names of string resources, resolved with resource type "string".
	 */
	public static final String STRING_BEIT_SELECT_DEVICE = "beit_select_device";
	public static final String STRING_BEIT_SCANNING = "beit_scanning";
	public static final String STRING_BEIT_CANCEL = "beit_cancel";
	public static final String STRING_BEIT_PAIRED = "beit_paired";
	public static final String STRING_BEIT_NO_BLE_DEVICES = "beit_no_ble_devices";
	public static final String STRING_BEIT_SCAN = "beit_scan";
	public static final String STRING_BEIT_CONNECTED = "beit_connected";

	/**
	 * Names of layout resources, resolved with resource type "layout".
	 */
	public static final String LAYOUT_BEIT_DEVICE_LISTVIEW = "beit_device_listview";
	public static final String LAYOUT_BEIT_DEVICE_DISCOVERY_ELEMENT = "beit_device_discovery_element";

	/**
	 * Fully qualified names passed to Class.forName by BeitManager to detect which BLE stack is
	 * present; a failed load means that stack is absent, and the 1.0 name is tried before the 2.0
	 * one.
	 */
	public static final String CLASS_SAMSUNG_100_BLUETOOTH = "com.samsung.bluetoothle.BluetoothLEClientProfile";
	public static final String CLASS_SAMSUNG_200_BLUETOOTH = "com.samsung.android.sdk.bt.gatt.BluetoothGatt";


	/**
	 * Keys for extras put on the broadcast intents; the DEVICE_SOURCE values 0 to 2 are distinct
	 * codes stored under EXTRA_SOURCE.
	 */
	public static final String EXTRA_SOURCE = "SOURCE";
	public static final String EXTRA_DEVICE = "DEVICE";
	public static final String EXTRA_RSSI = "RSSI";
	public static final String EXTRA_ADDR = "ADDRESS";
	public static final int DEVICE_SOURCE_SCAN = 0;
	public static final int DEVICE_SOURCE_BONDED = 1;
	public static final int DEVICE_SOURCE_CONNECTED = 2;

	public static final String EXTRA_CONNECTED = "CONNECTED";
	public static final String EXTRA_UUID = "UUID";
	public static final String EXTRA_STATUS = "STATUS";
	public static final String EXTRA_VALUE = "VALUE";

	/**
	 * RSSI reference levels in dBm, ordered weakest (-100) to strongest (-60); a less negative
	 * reading means a stronger signal.
	 */
	public static final int RSSI_LOW = -100;
	public static final int RSSI_MEDIUM = -80;
	public static final int RSSI_HIGH = -60;

	/**
	 * Log tag used when BleUtils.checkSignature logs the computed hash.
	 */
	public static final String TAG_COMPANY = "acmecorp";
	/**
	 * Broadcast action strings that share one package-style prefix, so intent filters can match
	 * each action exactly.
	 */
	public final static String ACTION_GATT_REMOTE_RSSI = "com.elmevel.ble.sdk.gatt.action.rssi";
	public final static String ACTION_GATT_LINK_LOSS = "com.elmevel.ble.sdk.gatt.action.linkloss";
	public final static String ACTION_GATT_DEVICE_FOUND = "com.elmevel.ble.sdk.gatt.action.device_found";
	public final static String ACTION_GATT_CONNECTION_STATE = "com.elmevel.ble.sdk.gatt.action.connection_state";
	public final static String ACTION_GATT_CHARACTERISTIC_READ = "com.elmevel.ble.sdk.gatt.action.characteristic.read";
	public final static String ACTION_GATT_CHARACTERISTIC_WRITE = "com.elmevel.ble.sdk.gatt.action.characteristic.write";
	public final static String ACTION_GATT_SERVICES_REFRESHED = "com.elmevel.ble.sdk.gatt.action.characteristic.refreshed";
	public final static String ACTION_GATT_DESCRIPTOR_WRITE = "com.elmevel.ble.sdk.gatt.action.descriptor.write";

	/**
	 * One-byte alert levels; 0, 1 and 2 are the Alert Level values defined for the Bluetooth
	 * Immediate Alert and Link Loss services.
	 */
	public static final byte NO_ALERT = 0x00;
	public static final byte LOW_ALERT = 0x01;
	public static final byte HIGH_ALERT = 0x02;

	/**
	 * OTA update status codes: 0 means keep going, 1 means success, and 2 to 4 name the stage that
	 * failed (enable, write, launch).
	 */
	public static final short UPDATE_STATUS_CONTINUE = 0;
	public static final short UPDATE_STATUS_COMPLETE_SUCCESS = 1;
	public static final short UPDATE_STATUS_ENABLE_FAIL = 2;
	public static final short UPDATE_STATUS_WRITE_FAIL = 3;
	public static final short UPDATE_STATUS_LAUNCH_FAIL = 4;

	/**
	 * One-byte OTA command ids spanning 0x70 to 0x75; ID_ENABLE_OTAFU holds the lowest value even
	 * though it is declared second.
	 */
	public static final byte ID_SETUP_READ = 0x71;
	public static final byte ID_ENABLE_OTAFU = 0x70;
	public static final byte ID_READ = 0x72;
	public static final byte ID_ERASE = 0x73;
	public static final byte ID_WRITE = 0x74;
	public static final byte ID_LAUNCH = 0x75;
	
	/**
	 * Package manager feature name; BeitManager picks the platform stack only when
	 * hasSystemFeature reports this feature.
	 */
	public final static String FEATURE_BLUETOOTH_LE = "android.hardware.bluetooth_le";
	
	/**
	 * Standard 16-bit Bluetooth UUIDs placed in the base UUID
	 * 0000xxxx-0000-1000-8000-00805f9b34fb: 0x1802 Immediate Alert and 0x1803 Link Loss services,
	 * and 0x2A06 Alert Level, the characteristic both services use.
	 */
	public final static UUID IMMEDIATE_ALERT_UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
	public final static UUID LINK_LOSS_UUID = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
	public final static UUID ALERT_LEVEL_UUID = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");

	/**
	 * 0x180F is the Battery service with its 0x2A19 Battery Level characteristic; 0x180A is Device
	 * Information, with its model, serial, firmware revision and manufacturer name
	 * characteristics.
	 */
	public final static UUID BATTERY_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
	public final static UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
	public final static UUID DEVICE_INFORMATION_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	public final static UUID MODEL_NUMBER_UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
	public final static UUID SERIAL_NUMBER_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
	public final static UUID FIRMWARE_REVISION_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	public final static UUID MANUFACTURER_NAME_UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");

	/**
	 * 0x2902 Client Characteristic Configuration descriptor, written to turn notifications or
	 * indications on or off.
	 */
	public final static UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Custom OTA service with its write and result characteristics, built on the base UUID with
	 * the 16-bit values E010 to E012.
	 */
	public final static UUID OTA_SERVICE_UUID = UUID.fromString("0000E010-0000-1000-8000-00805f9b34fb");
	public final static UUID OTA_WRITE_CHARACTER_UUID = UUID.fromString("0000E011-0000-1000-8000-00805f9b34fb");
	public final static UUID OTA_RESULT_CHARACTER_UUID = UUID.fromString("0000E012-0000-1000-8000-00805f9b34fb");
	
}
