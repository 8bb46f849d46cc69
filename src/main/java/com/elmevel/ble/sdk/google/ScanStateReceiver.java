/*
 * Adapter broadcast receiver for the background scan fragment: a DISCOVERY_FINISHED broadcast
 * stops its scan.
 */
package com.elmevel.ble.sdk.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScanStateReceiver extends BroadcastReceiver {
    final BackgroundScanFragment fragment;

    ScanStateReceiver(BackgroundScanFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The two action checks are separate ifs, but each intent carries one action, so at most
        // one branch runs.
        if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
            fragment.stopScan();
        }
        if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
            fragment.bluetoothAdapter.isEnabled();
        }
    }
}
