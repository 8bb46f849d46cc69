package com.elmevel.ble.sdk.google;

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
    	this.fragmentRef = new WeakReference((Object)fragment);
    }
	
	public final void run() {
    	DeviceDiscoveryListFragment fragment = (DeviceDiscoveryListFragment) this.fragmentRef.get();
    	if(fragment == null) {
    		Log.d("DeviceDiscoveryListFragment", "DeviceDiscoveryDialogFragment is null");
    	}
    	else {
    		long timeoutMillis = 10000;
    		// Strictly greater: at exactly 10000 ms nothing happens. A call that comes 4000 ms
    		// after a newer scan started is ignored.
    		if(System.currentTimeMillis() - fragment.scanStartTime > timeoutMillis) {
    			fragment.stopScan();
    		}
    		else {
    			Log.d("DeviceDiscoveryListFragment", "Invalid Callback");
    		}
    	}
    }
}
