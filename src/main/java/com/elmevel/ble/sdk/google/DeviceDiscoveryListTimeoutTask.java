package com.elmevel.ble.sdk.google;

import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Stops the list's scan once it has run longer than the timeout.
 */
final class DeviceDiscoveryListTimeoutTask implements Runnable {
	/**
	 * Held weakly so a pending callback does not keep a closed fragment alive.
	 */
	private WeakReference fragmentRef;
	
	public DeviceDiscoveryListTimeoutTask(DeviceDiscoveryListFragment fragment) {
    	super();
    	this.fragmentRef = new WeakReference(fragment);
    }
	
	public final void run() {
    	DeviceDiscoveryListFragment fragment = (DeviceDiscoveryListFragment) this.fragmentRef.get();
    	if(fragment == null) {
    		Log.d("DeviceDiscoveryListFragment", "DeviceDiscoveryDialogFragment is null");
    	}
    	else {
    		long timeoutMillis = 10000;
    		// Measured on the handler's clock: the scan's own timeout comes at 10000 ms or later. A
    		// call that comes 4000 ms after a newer scan started is ignored.
    		if(SystemClock.uptimeMillis() - fragment.scanStartTime >= timeoutMillis) {
    			fragment.stopScan();
    		}
    		else {
    			Log.d("DeviceDiscoveryListFragment", "Invalid Callback");
    		}
    	}
    }
}
