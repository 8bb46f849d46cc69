/*
 * Calls measurement on the fragment only when bit value 8 of measureStatus is unset, the fragment
 * is not destroyed and it is connected; otherwise it does nothing.
 */
package com.elmevel.tonometer;

final class GoogleMeasurementRunnable implements Runnable {
    final BLEGoogleFragment fragment;

    GoogleMeasurementRunnable(BLEGoogleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if ((this.fragment.measureStatus & 8) != 8 && !this.fragment.destroyed && this.fragment.connected) {
            this.fragment.measurement();
        }
    }
}
