package com.elmevel.ble.sdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import com.elmevel.ble.sdk.samsung100.StringArrayAdapter;

/**
 * Process-wide singleton. It picks one BLE stack at construction, and the choice never changes
 * afterwards.
 */
public class BeitManager implements BeitConstants {

	private BluetoothAdapter bluetoothAdapter;
	private SharedPreferences preferences;
	private Context context;
	private String sdkName;
	private static BeitManager instance;

	@SuppressWarnings("deprecation")
	private BeitManager(Context context) {
		// Only the first Context given to getInstance is kept. Later arguments are ignored.
		this.context = context;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		preferences = this.context.getSharedPreferences("beit", Context.MODE_PRIVATE);
		if (sdkName == null) {
			// Probe order matters: samsung100, then samsung200, then the platform feature. The
			// first stack found wins.
			try {
				Class.forName(CLASS_SAMSUNG_100_BLUETOOTH);
				// fails where the Samsung 1.0 BLE classes cannot be used
				@SuppressWarnings("unused")
				StringArrayAdapter adapter = new StringArrayAdapter(this.context, new String[]{});
				sdkName = "samsung100";
			} catch (NoClassDefFoundError e) {
			} catch (Exception ignored) {
			}
		}
		if (sdkName == null) {
			try {
				Class.forName(CLASS_SAMSUNG_200_BLUETOOTH);
				sdkName = "samsung200";
			} catch (Exception ignored) {
				// ignored exception
			}
		}
		// sdkName stays null when none of the three stacks is available.
		if (sdkName == null) {
			if (this.context.getPackageManager().hasSystemFeature(FEATURE_BLUETOOTH_LE)) {
				sdkName = "google";
			}
		}
	}

	public static BeitManager getInstance(Context context) {
		// Only creation is synchronized, so at most one instance is ever built.
		synchronized (BeitManager.class) {
			if (instance == null) {
				instance = new BeitManager(context);
			}
		}
		return instance;
	}

	/**
	 * Get last connected device
	 * 
	 * @param activity
	 *            the activity the address is stored for.
	 * @return The last connected device.Or {@code null} if current Android
	 *         device does not support Bluetooth or no address is stored.
	 */
	public BluetoothDevice getLastConnectedDevice(Activity activity) {
		String address = getLastConnectedDeviceAddress(activity);
		BluetoothDevice device = null;
		// Returns null without Bluetooth or a stored address. getRemoteDevice rejects a malformed
		// address string.
		if (bluetoothAdapter != null && address != null) {
			device = bluetoothAdapter.getRemoteDevice(address);
		}
		return device;
	}
	
	public String getLastConnectedDeviceAddress(Activity activity){
		// Stored per Activity class under "address_" plus the class's full name. Two instances of
		// one Activity class share a single address.
		return preferences.getString("address_" + activity.getClass().getName(), null);
	}

	/**
	 * Get supported SDK name
	 * 
	 * @return SDK name or {@code null} if current Android device does not
	 *         support Bluetooth LE.
	 */
	public String getSupportedSdkName() {
		return sdkName;
	}

	/**
	 * Save device address
	 * 
	 * @param activity
	 *            the activity the address is stored for.
	 * @param address
	 *            the device address
	 */
	public void setLastConnectedDeviceAddress(Activity activity, String address) {
		// commit() writes synchronously on the calling thread.
		preferences.edit().putString("address_" + activity.getClass().getName(), address).commit();
	}
}
