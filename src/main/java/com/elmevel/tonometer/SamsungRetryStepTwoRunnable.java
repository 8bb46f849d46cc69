/*
 * Calls syncTime on the fragment only when bit value 2 of statusFlags is unset, the fragment is
 * not destroyed and it is still connected.
 */
package com.elmevel.tonometer;

final class SamsungRetryStepTwoRunnable implements Runnable {
    final BLESamsung100Fragment fragment;

    SamsungRetryStepTwoRunnable(BLESamsung100Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean isStateNoMatch;
        boolean isDestroyed;
        boolean isDisconnected;
        if ((this.fragment.statusFlags & 2) != 2) {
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
        // isDisconnected is the negation of connected, so all three conditions must hold. For
        // example, statusFlags 1 calls syncTime, while statusFlags 3 does not.
        if (isStateNoMatch && !isDestroyed && !isDisconnected) {
            this.fragment.syncTime();
        }
    }
}
