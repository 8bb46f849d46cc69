/*
 * Turns GATT broadcasts into BLEBaseFragment state changes and callbacks. Connection-state events
 * set the state to connected or disconnected. A refreshed-characteristic event marks the fragment
 * ready, saves the device address as the last connected one, and calls onConnected. Read, write,
 * descriptor and RSSI events are unpacked from their extras and passed on. A link loss for the
 * current device sets reconnecting and asks the service to connect again; the next disconnect
 * event then makes one retry through the fragment's connect.
 */
package com.elmevel.ble.sdk.samsung100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elmevel.ble.sdk.BeitConstants;
import com.elmevel.ble.sdk.BeitManager;

import java.util.UUID;

final class BleFragmentGattReceiver extends BroadcastReceiver {
	final BLEBaseFragment fragment;

	BleFragmentGattReceiver(BLEBaseFragment fragment) {
		this.fragment = fragment;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("BLEBaseFragment", "action is " + action);
		if ("com.elmevel.ble.sdk.gatt.action.connection_state".equals(action)) {
			if (intent.getBooleanExtra("CONNECTED", false)) {
				this.fragment.state = BeitConstants.STATE_PROFILE_CONNECTED;
				
				// A successful connect ends any reconnect that is in progress.
				if (fragment.reconnecting) {
					fragment.reconnecting = false;
				}
			} else {
				this.fragment.state = BeitConstants.STATE_PROFILE_DISCONNECTED;
				this.fragment.disconnect();
				this.fragment.onDisconnected();
				
				// The flag is cleared before connect is called, so a later disconnect event does
				// not retry again unless another link loss sets the flag.
				if (fragment.reconnecting) {
					fragment.reconnecting = false;
					fragment.connect(fragment.device.getAddress());
				}
			}
		} else if ("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed"
				.equals(action)) {
			this.fragment.state = BeitConstants.STATE_READY;
			BeitManager.getInstance(this.fragment.getActivity())
					.setLastConnectedDeviceAddress(
							this.fragment.getActivity(),
							fragment.getDevice().getAddress());
			this.fragment.onConnected();
		} else if ("com.elmevel.ble.sdk.gatt.action.characteristic.read".equals(action)) {
			byte[] value = intent.getByteArrayExtra("VALUE");
			// A malformed UUID string makes fromString throw IllegalArgumentException.
			UUID uuid = UUID.fromString(intent.getStringExtra("UUID"));
			this.fragment.characteristicRead(uuid, value);
		} else if ("com.elmevel.ble.sdk.gatt.action.characteristic.write"
				.equals(action)) {
			UUID uuid = UUID.fromString(intent.getStringExtra("UUID"));
			byte[] value = intent.getByteArrayExtra("VALUE");
			this.fragment.characteristicWrite(uuid, value);
		} else if ("com.elmevel.ble.sdk.gatt.action.descriptor.write"
				.equals(action)) {
			UUID uuid = UUID.fromString(intent.getStringExtra("UUID"));
			byte[] data = intent.getByteArrayExtra("VALUE");
			int status = intent.getIntExtra("STATUS", 0);
			this.fragment.descriptorWrite(uuid, data, status);
		} else if ("com.elmevel.ble.sdk.gatt.action.rssi".equals(action)) {
			short rssi = intent.getShortExtra("RSSI", (short) 0);
			Log.d("BLEBaseFragment", "rssi value is " + rssi);
			this.fragment.rssiRead(rssi);
		} else if ("com.elmevel.ble.sdk.gatt.action.linkloss".equals(action)) {
			String address = intent.getStringExtra("ADDRESS");
			// Link-loss events for other addresses, or when no device is set, are ignored.
			if (this.fragment.device != null
					&& this.fragment.device.getAddress().equals(address)) {
				
				this.fragment.linkLoss();
				
				this.fragment.reconnecting = true;
				this.fragment.mainService.connect(address);
			}
		}
	}
}
