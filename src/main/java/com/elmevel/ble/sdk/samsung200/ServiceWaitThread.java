/*
 * Background thread that waits for the fragment's service to bind, then hands the connect to the
 * UI thread.
 */
package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

final class ServiceWaitThread extends Thread {
	 
    final BLEBaseFragment fragment;
	
	private final BluetoothDevice device;
	private final long timeout;
	
	/**
     * this thread class is used to 
     *  wait till the service 
     *  gets connected
     *  
     * @param fragment
     * @param device
     * @param timeout
     */
    ServiceWaitThread(final BLEBaseFragment fragment, final BluetoothDevice device, final long timeout) {
        this.fragment = fragment;
    	this.device = device;
    	this.timeout = timeout;
    }

    public final void run() {
        int count = 0;
        // Polls every 100 ms. Checks one to eight each sleep, and the ninth failing check returns,
        // so the wait is about 800 ms; a service that never binds means no connect is posted.
        while (fragment.getMainService() == null) {
            ++count;
            if (count > 8) {
                return;
            }
            SystemClock.sleep(100L);
        }
        // Posting to the UI thread keeps the handler and fragment fields that the connect runnable
        // touches on that thread.
        fragment.getActivity().runOnUiThread(
                new PostConnectRunnable(this, this.device, this.timeout));
    }
}
