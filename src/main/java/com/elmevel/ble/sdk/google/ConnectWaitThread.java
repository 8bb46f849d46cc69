/*
 * Waits off the UI thread for the fragment's GATT service to be bound, then passes device and
 * delay to ConnectOnUiRunnable on the UI thread.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

final class ConnectWaitThread extends Thread {
    final BLEBaseFragment fragment;
    private final BluetoothDevice device;

    private final long delay;

    ConnectWaitThread(BLEBaseFragment fragment, BluetoothDevice device, long delay) {
        this.fragment = fragment;
        this.device = device;
        this.delay = delay;
    }

    @Override
    public final void run() {
        int waitCount = 0;
        while (this.fragment.getMainService() == null) {
            waitCount++;
            // Gives up silently after eight 100 ms sleeps: the service is checked up to nine times
            // over about 800 ms.
            if (waitCount > 8) {
                return;
            }
            SystemClock.sleep(100);
        }
        fragment.getActivity().runOnUiThread(new ConnectOnUiRunnable(this, device, delay));
    }
}
