package com.elmevel.tonometer;

final class GoogleRetryVersionRunnable implements Runnable {
    final BLEGoogleFragment fragment;

    GoogleRetryVersionRunnable(BLEGoogleFragment bLEGoogleFragment) {
        this.fragment = bLEGoogleFragment;
    }

    @Override
    public final void run() {
        boolean isStateNoMatch;
        boolean fragmentState;
        boolean isDisconnected;
        if (this.fragment.deviceIdResult != 162) {
            isStateNoMatch = true;
        } else {
            isStateNoMatch = false;
        }
        if (this.fragment.destroyed) {
            fragmentState = true;
        } else {
            fragmentState = false;
        }
        if (this.fragment.connected) {
            isDisconnected = false;
        } else {
            isDisconnected = true;
        }
        if (isStateNoMatch && !fragmentState && !isDisconnected) {
            this.fragment.requestDeviceId();
        }
    }
}
