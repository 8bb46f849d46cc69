/*
 * Turns the service's GATT broadcasts into fragment state changes and callbacks, dispatching on
 * the intent action. A connection reaches STATE_READY in two steps: connection_state with
 * CONNECTED true marks it profile-connected, and the later characteristic.refreshed broadcast
 * after service discovery marks it ready and calls onConnected. Read, write, descriptor and RSSI
 * broadcasts are unpacked from their extras and forwarded.
 */
package com.elmevel.ble.sdk.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elmevel.ble.sdk.BeitConstants;
import com.elmevel.ble.sdk.BeitManager;

import java.util.UUID;

final class BleBroadcastReceiver extends BroadcastReceiver {
    final BLEBaseFragment fragment;

    BleBroadcastReceiver(BLEBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("BLEBaseFragment", "action is " + action);
        if ("com.elmevel.ble.sdk.gatt.action.connection_state".equals(action)) {
            // A missing CONNECTED extra counts as a disconnect.
            if (intent.getBooleanExtra("CONNECTED", false)) {
                fragment.connectionState = BeitConstants.STATE_PROFILE_CONNECTED;
            } else {
                fragment.connectionState = BeitConstants.STATE_PROFILE_DISCONNECTED;
                fragment.onDisconnected();
            }
        } else if ("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed".equals(action)) {
            // A failed discovery is no connection: the link is ended instead.
            if (intent.getIntExtra("STATUS", 0) != 0) {
                fragment.disconnect();
                return;
            }
            fragment.connectionState = BeitConstants.STATE_READY;
            // The device address is stored as the last connected one before onConnected is called.
            BeitManager.getInstance(fragment.getActivity()).setLastConnectedDeviceAddress(fragment.getActivity(), fragment.getDevice().getAddress());
            fragment.onConnected();
        } else if ("com.elmevel.ble.sdk.gatt.action.characteristic.read".equals(action)) {
            byte[] value = intent.getByteArrayExtra("VALUE");
            UUID charUuid = UUID.fromString(intent.getStringExtra("UUID"));
            // The STATUS extra sent with reads and writes is not passed on; only descriptor writes
            // forward their status.
            fragment.characteristicRead(charUuid, value);
        } else if ("com.elmevel.ble.sdk.gatt.action.characteristic.write".equals(action)) {
            UUID uuid = UUID.fromString(intent.getStringExtra("UUID"));
            byte[] value = intent.getByteArrayExtra("VALUE");
            fragment.characteristicWrite(uuid, value);
        } else if ("com.elmevel.ble.sdk.gatt.action.descriptor.write".equals(action)) {
            UUID uuid = UUID.fromString(intent.getStringExtra("UUID"));
            byte[] value = intent.getByteArrayExtra("VALUE");
            int status = intent.getIntExtra("STATUS", 0);
            fragment.descriptorWrite(uuid, value, status);
        } else if ("com.elmevel.ble.sdk.gatt.action.rssi".equals(action)) {
            // A missing RSSI extra yields 0; the service sends this broadcast only after a
            // successful read.
            int rssi = intent.getIntExtra("RSSI", 0);
            Log.d("BLEBaseFragment", "rssi value is " + rssi);
            fragment.rssiRead(rssi);
        }
    }
}
