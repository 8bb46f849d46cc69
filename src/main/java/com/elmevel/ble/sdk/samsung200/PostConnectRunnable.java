package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

/**
 * This runnable class
 * starts connecting to the given bluetooth device
 *  and schedules the connect timeout check
 */
final class PostConnectRunnable implements Runnable {
    final ServiceWaitThread waitThread;
    private final BluetoothDevice device;
    private final long delay;
    
    /**
     * @param waitThread
     * @param device
     * @param delay
     */
    PostConnectRunnable(ServiceWaitThread waitThread, BluetoothDevice device, final long delay) {
    	this.waitThread = waitThread;
      this.device = device;
      this.delay = delay;
    }

    public final void run() {
        if (device != null) {
        	// The connect is posted with no delay. connectPending and reconnectDelay are set right
        	// after, in this same UI-thread run.
        	waitThread.fragment.postConnectRunnable(device.getAddress(), 0L);
        	waitThread.fragment.connectPending = true;
        	this.waitThread.fragment.reconnectDelay = delay;
            // The timeout check fires after the given delay, and the same value is kept as
            // reconnectDelay.
            this.waitThread.fragment.handler.postDelayed(
            		this.waitThread.fragment.connectTimeout,
                    delay);
        } else {
            Log.d("BLEBaseFragment", "device is null");
        }
    }

}
