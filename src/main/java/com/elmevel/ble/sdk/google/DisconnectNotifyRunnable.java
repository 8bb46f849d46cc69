/*
 * Reports a disconnect to the receiver's fragment through onDisconnected, without changing
 * connectionState.
 */
package com.elmevel.ble.sdk.google;

final class DisconnectNotifyRunnable implements Runnable {
    final ConnectionStateReceiver receiver;

    DisconnectNotifyRunnable(ConnectionStateReceiver receiver) {
        this.receiver = receiver;
    }


    @Override
    public final void run() {
        receiver.fragment.onDisconnected();
    }
}
