package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Watches the adapter state and the bond state of the fragment's device. Adapter changes are
 * handed on with their new state (only 10, STATE_OFF, acts); the fragment's device losing its bond
 * (BOND_NONE) counts as a disconnect. Both run on the fragment's handler.
 */
final class ConnectionStateReceiver extends BroadcastReceiver {
    final BLEBaseFragment fragment;

    ConnectionStateReceiver(BLEBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            fragment.handler.post(new DisconnectStatusRunnable(this, state));
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            if (device != null && device.equals(fragment.device) && bondState == BluetoothDevice.BOND_NONE) {
                fragment.handler.post(new DisconnectNotifyRunnable(this));
            }
        }
    }
}
