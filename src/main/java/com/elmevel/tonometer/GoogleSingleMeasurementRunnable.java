/*
 * Calls measurementSingle on the fragment only when bit value 4 of measureStatus is unset, the
 * fragment is not destroyed and it is still connected.
 */
package com.elmevel.tonometer;

final class GoogleSingleMeasurementRunnable implements Runnable {
    final BLEGoogleFragment fragment;

    GoogleSingleMeasurementRunnable(BLEGoogleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if ((this.fragment.measureStatus & 4) != 4 && !this.fragment.destroyed && this.fragment.connected) {
            this.fragment.measurementSingle();
        }
    }
}
