/*
 * LE scan callback that moves each result onto the activity's UI thread as a
 * BackgroundScanRunnable; device and rssi are passed on, the scan record is dropped.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class LeScanForwarder implements BluetoothAdapter.LeScanCallback {
    final BackgroundScanFragment fragment;

    LeScanForwarder(BackgroundScanFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        fragment.activity.runOnUiThread(new BackgroundScanRunnable(this, device, rssi));
    }
}
