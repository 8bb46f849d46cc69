/*
 * Calls measurementSingle on the fragment only when bit value 4 of statusFlags is unset, the
 * fragment is not destroyed and it is still connected.
 */
package com.elmevel.tonometer;

final class SamsungSingleMeasurementRunnable implements Runnable {
    final BLESamsung100Fragment fragment;

    SamsungSingleMeasurementRunnable(BLESamsung100Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if ((this.fragment.statusFlags & 4) != 4 && !this.fragment.destroyed && this.fragment.connected) {
            this.fragment.measurementSingle();
        }
    }
}
