package com.elmevel.ble.sdk.samsung200;

import android.util.Log;

import com.elmevel.ble.sdk.BeitConstants;

/**
 * this runnable class to check for auto connection failure
 *  disconnects from the gatt server 
 *  if still disconnected after the time out.
 */
final class AutoConnectTimeoutRunnable implements Runnable {
    final BLEBaseFragment fragment;

    /**
     * @param fragment
     */
    AutoConnectTimeoutRunnable(final BLEBaseFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        // Acts only if the fragment is still in state 21 when this fires. Otherwise nothing
        // happens.
        if ((this.fragment.getMainService() != null)
                       && (this.fragment.getState() == BeitConstants.STATE_PROFILE_DISCONNECTED)) {
            Log.d("BLEBaseFragment", "auto connect failed");
            // connectPending is cleared before disconnect and onDisconnected run.
            this.fragment.connectPending = false;
            this.fragment.getMainService().disconnect();
            this.fragment.onDisconnected();
        }
    }
}
