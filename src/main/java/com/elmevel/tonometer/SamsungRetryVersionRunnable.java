/*
 * Asks the fragment for the device id again unless deviceIdCode already holds 162, and only while
 * the fragment is alive and connected.
 */
package com.elmevel.tonometer;

final class SamsungRetryVersionRunnable implements Runnable {
    final BLESamsung100Fragment fragment;

    SamsungRetryVersionRunnable(BLESamsung100Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean isStateNoMatch;
        boolean isDestroyed;
        boolean isDisconnected;
        // Only exactly 162 suppresses the request; every other value, zero included, lets
        // requestDeviceId run.
        if (this.fragment.deviceIdCode != 162) {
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
        if (isStateNoMatch && !isDestroyed && !isDisconnected) {
            this.fragment.requestDeviceId();
        }
    }
}
