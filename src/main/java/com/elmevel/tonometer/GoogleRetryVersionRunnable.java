/*
 * Asks the fragment for the device id again unless an answer coded 162 is already recorded, and
 * only while the fragment is alive and connected.
 */
package com.elmevel.tonometer;

final class GoogleRetryVersionRunnable implements Runnable {
    final BLEGoogleFragment fragment;

    GoogleRetryVersionRunnable(BLEGoogleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean isStateNoMatch;
        boolean isDestroyed;
        boolean isDisconnected;
        // Only exactly 162 suppresses the request; every other value, zero included, lets it run.
        if (this.fragment.deviceIdResult != 162) {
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
