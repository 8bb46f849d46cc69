/*
 * Reacts to an adapter state only when it is STATE_OFF, then marks the receiver's fragment
 * profile-disconnected and calls onDisconnected; any other state value is ignored.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothAdapter;

import com.elmevel.ble.sdk.BeitConstants;

final class DisconnectStatusRunnable implements Runnable {
    final ConnectionStateReceiver receiver;

    private final int status;

    DisconnectStatusRunnable(ConnectionStateReceiver receiver, int status) {
        this.receiver = receiver;
        this.status = status;
    }


    @Override
    public final void run() {
        if (this.status == BluetoothAdapter.STATE_OFF) {
            receiver.fragment.connectionState = BeitConstants.STATE_PROFILE_DISCONNECTED;
            receiver.fragment.onDisconnected();
        }
    }
}
