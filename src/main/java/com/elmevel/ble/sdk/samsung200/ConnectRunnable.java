package com.elmevel.ble.sdk.samsung200;

/**
 * runnable class for connecting to gatt service.
 * this will connect to the fragment's device address.
 */
final class ConnectRunnable implements Runnable {
    final BLEBaseFragment fragment;
    
    /**
     * @param fragment
     */
    ConnectRunnable(final BLEBaseFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
    	// deviceAddress is read when this runs, not when it was posted.
    	fragment.connect(this.fragment.deviceAddress);
    }
}
