/*
 * Timeout for a connect attempt: if the service is bound and the fragment is still
 * profile-disconnected when this runs, the attempt is abandoned by clearing reconnecting,
 * disconnecting the service and calling onDisconnected; in any other state it does nothing.
 */
package com.elmevel.ble.sdk.google;

import android.util.Log;

import com.elmevel.ble.sdk.BeitConstants;

final class AutoConnectTimeoutRunnable implements Runnable {
    final BLEBaseFragment fragment;

    AutoConnectTimeoutRunnable(BLEBaseFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void run() {
        if (fragment.getMainService() != null && fragment.getState() == BeitConstants.STATE_PROFILE_DISCONNECTED) {
            Log.d("BLEBaseFragment", "auto connect failed");
            fragment.reconnecting = false;
            fragment.getMainService().disconnect();
            fragment.onDisconnected();
        }
    }
}
