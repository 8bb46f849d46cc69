/*
 * Polls RSSI every three seconds while the fragment has a device. It reposts the fragment's
 * rssiReader whether or not a read was made, so polling continues until removed from the handler.
 */
package com.elmevel.ble.sdk.samsung200;

/**  
 * Runnable class to rssi Poll
 */
final class RssiPollRunnable implements Runnable {
    final BLEBaseFragment fragment;
    
    /**
     * @param fragment
     */
    RssiPollRunnable(final BLEBaseFragment fragment) {
    	this.fragment = fragment;
    }

    public final void run() {
        if (fragment.device != null) {
        	fragment.mainService.readRssi();
        }
        fragment.handler.postDelayed(fragment.rssiReader, 3000L);
    }
}
