package com.elmevel.ble.sdk.google;

final class DisconnectNotifyRunnable implements Runnable {
    final ConnectionStateReceiver fragment;

    DisconnectNotifyRunnable(ConnectionStateReceiver fragment) {
        this.fragment = fragment;
    }


    /**
     * Runs the disconnect handling of the fragment held by the receiver.
     */
    @Override
    public final void run() {
        fragment.fragment.onDisconnected();
    }
}
