package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

final class ConnectOnUiRunnable implements Runnable {
    final ConnectWaitThread fragment;
    private final BluetoothDevice device;

    private final long startTime;

    ConnectOnUiRunnable(ConnectWaitThread fragment, BluetoothDevice device, long time) {
        this.fragment = fragment;
        this.device = device;
        this.startTime = time;
    }


    /**
     * startTime is used twice: it is stored as connectDelay and it is the delay before
     * connectTimeoutTask fires. The connect is posted with zero delay, and reconnecting is set
     * right after.
     */
    @Override
    public final void run() {
        if(device != null) {
            fragment.fragment.postConnectRunnable(device.getAddress(), 0);
            fragment.fragment.reconnecting = true;
            fragment.fragment.connectDelay = startTime;
            fragment.fragment.handler.postDelayed(fragment.fragment.connectTimeoutTask, startTime);
        } else {
            Log.d("BLEBaseFragment", "device is null");
        }
    }
}
