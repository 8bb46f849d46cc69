package com.elmevel.ble.sdk.google;

final class DisconnectStatusRunnable implements Runnable {
    final ConnectionStateReceiver fragment;

    private final int status;

    DisconnectStatusRunnable(ConnectionStateReceiver fragment, int status) {
        this.fragment = fragment;
        this.status = status;
    }


    /**
     * Only status 10 has any effect. The state is set to 21 before onDisconnected runs, so the
     * handler sees the new state.
     */
    @Override
    public final void run() {
        if (this.status == 10) {
            fragment.fragment.connectionState = 21;
            fragment.fragment.onDisconnected();
        }
    }
}
