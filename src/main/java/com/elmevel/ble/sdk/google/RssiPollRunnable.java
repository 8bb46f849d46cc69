/*
 * Polls RSSI every 3000 ms: each run reads it when a device is set and always reposts
 * fragment.rssiTask.
 */
package com.elmevel.ble.sdk.google;

final class RssiPollRunnable implements Runnable {
    final BLEBaseFragment fragment;

    RssiPollRunnable(BLEBaseFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void run() {
        if (fragment.device != null) {
            fragment.mainService.readRssi();
        }
        fragment.handler.postDelayed(fragment.rssiTask, 3000);
    }
}
