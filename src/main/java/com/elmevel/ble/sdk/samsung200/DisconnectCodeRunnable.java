package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothAdapter;

import com.elmevel.ble.sdk.BeitConstants;

/**
 *   Runnable class for disconnection
 */
final class DisconnectCodeRunnable implements Runnable {
    final BondStateReceiver receiver;
    private final int state;
    
    
    /**
     * @param receiver
     * @param state
     */
    DisconnectCodeRunnable(final BondStateReceiver receiver, final int state) {
        this.receiver = receiver;
        this.state = state;
    }

    public final void run() {
        // Only adapter state 10 acts. State is set to 21 before onDisconnected so the callback sees it.
        if (this.state == BluetoothAdapter.STATE_OFF) {
            this.receiver.fragment.state = BeitConstants.STATE_PROFILE_DISCONNECTED;
            this.receiver.fragment.onDisconnected();
        }
    }
}
