/*
 * Calls startConnect on the fragment only when bit value 1 of measureStatus is unset, the fragment
 * is not destroyed and it is connected; otherwise it does nothing.
 */
package com.elmevel.tonometer;

final class GoogleRetryStepOneRunnable implements Runnable {
    final BLEGoogleFragment fragment;

    GoogleRetryStepOneRunnable(BLEGoogleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if ((this.fragment.measureStatus & 1) != 1 && !this.fragment.destroyed && this.fragment.connected) {
            this.fragment.startConnect();
        }
    }
}
