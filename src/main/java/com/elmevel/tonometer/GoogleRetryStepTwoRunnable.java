/*
 * Calls syncTime on the fragment only when bit value 2 of measureStatus is unset, the fragment is
 * not destroyed and it is still connected.
 */
package com.elmevel.tonometer;

final class GoogleRetryStepTwoRunnable implements Runnable {
    final BLEGoogleFragment fragment;

    GoogleRetryStepTwoRunnable(BLEGoogleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean isStateNoMatch;
        boolean isDestroyed;
        boolean isDisconnected;
        if ((this.fragment.measureStatus & 2) != 2) {
            isStateNoMatch = true;
        } else {
            isStateNoMatch = false;
        }
        if (this.fragment.destroyed) {
            isDestroyed = true;
        } else {
            isDestroyed = false;
        }
        if (this.fragment.connected) {
            isDisconnected = false;
        } else {
            isDisconnected = true;
        }
        // isDisconnected is the negation of connected, so all three conditions must hold for the
        // call. For example, measureStatus 1, not destroyed and connected calls syncTime, while
        // measureStatus 3 does not.
        if (isStateNoMatch && !isDestroyed && !isDisconnected) {
            this.fragment.syncTime();
        }
    }
}
