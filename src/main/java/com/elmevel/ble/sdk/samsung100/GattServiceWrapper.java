/*
 * Wraps one Samsung LE client service, named by its UUID string, and turns the stack's callbacks
 * into broadcasts. Notifications, characteristic writes and client config descriptor writes each
 * become an intent carrying the characteristic UUID and a value. Every broadcast needs the
 * permission named by the package name plus ".RECV_BEIT". SamsungGattProfile builds these wrappers
 * and looks them up by UUID string.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.bluetoothle.BluetoothLEClientChar;
import com.samsung.bluetoothle.BluetoothLEClientService;
import com.elmevel.ble.util.BleUtils;
import com.elmevel.ble.sdk.BeitConstants;

public class GattServiceWrapper extends BluetoothLEClientService implements BeitConstants{

	private Context context;
	/**
	 * Kept as the exact string passed in, because SamsungGattProfile.getService finds wrappers by
	 * comparing it with UUID.toString().
	 */
	private String serviceUuid;

	public GattServiceWrapper(Context context, String serviceUuid) {
		super(serviceUuid);
		this.context = context;
		this.serviceUuid = serviceUuid;

	}

	public final String getServiceUuid() {
		return this.serviceUuid;
	}

	@Override
	public void onWatcherValueChanged(BluetoothLEClientChar btChar) {
		super.onWatcherValueChanged(btChar);
		Log.d("BluetoothGattService","Callback triggered as a result of a remote characteristic[" + btChar.getCharUUID() + "] notification.");
		
		// Stays null when the conversion below throws, so receivers of the read action must allow
		// a null VALUE.
		byte charValue [] = null;
		
		try {
			// Only this notification path sends the value through BleUtils.hexToBytes. The write
			// path below forwards the stack's value unchanged.
			charValue = BleUtils.hexToBytes(btChar.getCharVaule());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This uses the same read action that BLEBaseFragment's receiver filters for, so notified
		// values arrive there as characteristic reads.
		final Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.characteristic.read");
		intent.putExtra("UUID", btChar.getCharUUID());
		intent.putExtra("VALUE", charValue);
		
		context.sendBroadcast(intent, context.getPackageName() +".RECV_BEIT");
	}

	@Override
	public void onWriteCharValue(BluetoothLEClientChar btChar,  String error) {
		super.onWriteCharValue(btChar, error);
		// Broadcast the write character value result.
		byte[] value = btChar.getCharVaule();

		final Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.characteristic.write");
		intent.putExtra("UUID", btChar.getCharUUID());
		intent.putExtra("VALUE", value);
		
		// Sent whatever the error string holds. Write failures are not flagged on this action.
		context.sendBroadcast(intent, context.getPackageName() +".RECV_BEIT");
	}

	@Override
	public void onWriteClientConfigDesc (BluetoothLEClientChar btChar, String error) {
		super.onWriteClientConfigDesc(btChar, error);
		// Broadcast the client config descriptor write result.
		byte[] value = btChar.getClientConfigDesc();

		final Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.descriptor.write");
		intent.putExtra("UUID", btChar.getCharUUID());
		// STATUS is 0 when the stack reports no error, else GATT_FAILURE; the error string itself
		// is not forwarded.
		intent.putExtra("STATUS", TextUtils.isEmpty(error) ? 0 : BluetoothGatt.GATT_FAILURE);
		intent.putExtra("VALUE", value);
		// VALUE is the descriptor value currently held by btChar, as set by SamsungGattProfile
		// before the write.
		context.sendBroadcast(intent, context.getPackageName() +".RECV_BEIT");
	}

	@Override
	public boolean registerWatcher() {
		return super.registerWatcher();
	}

	@Override
	public boolean unregisterWatcher() {
		return super.unregisterWatcher();
	}
}
