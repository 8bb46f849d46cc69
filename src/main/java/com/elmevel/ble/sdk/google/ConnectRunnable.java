/*
 * Starts a connect to the fragment's pendingAddress, read when the task runs rather than when it
 * is posted.
 */
package com.elmevel.ble.sdk.google;

final class ConnectRunnable implements Runnable {
    final BLEBaseFragment fragment;

    ConnectRunnable(BLEBaseFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void run() {
        fragment.connect(fragment.pendingAddress);
    }
}
