/*
 * Calls measurement on the fragment only when bit value 8 of statusFlags is unset, the fragment is
 * not destroyed and it is connected; otherwise it does nothing.
 */
package com.elmevel.tonometer;

final class SamsungMeasurementRunnable implements Runnable {
    final BLESamsung100Fragment fragment;

    SamsungMeasurementRunnable(BLESamsung100Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if ((this.fragment.statusFlags & 8) != 8 && !this.fragment.destroyed && this.fragment.connected) {
            this.fragment.measurement();
        }
    }
}
