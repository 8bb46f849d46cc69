package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

final class ConnectOnUiRunnable implements Runnable {
    final ConnectWaitThread waitThread;
    private final BluetoothDevice device;

    private final long delay;

    ConnectOnUiRunnable(ConnectWaitThread waitThread, BluetoothDevice device, long delay) {
        this.waitThread = waitThread;
        this.device = device;
        this.delay = delay;
    }


    /**
     * delay is used twice: it is stored as connectDelay and it is the delay before
     * connectTimeoutTask fires. The connect is posted with zero delay, and reconnecting is set
     * right after.
     */
    @Override
    public final void run() {
        if(device != null) {
            waitThread.fragment.postConnectRunnable(device.getAddress(), 0);
            waitThread.fragment.reconnecting = true;
            waitThread.fragment.connectDelay = delay;
            waitThread.fragment.handler.postDelayed(waitThread.fragment.connectTimeoutTask, delay);
        } else {
            Log.d("BLEBaseFragment", "device is null");
        }
    }
}
