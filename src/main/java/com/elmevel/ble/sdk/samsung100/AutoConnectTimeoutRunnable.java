/*
 * Ends a pending automatic connect attempt when it fires: if a service is bound and the profile is
 * still disconnected, it clears the auto-connect flag, disconnects, and reports disconnection.
 */
package com.elmevel.ble.sdk.samsung100;

import android.util.Log;

import com.elmevel.ble.sdk.BeitConstants;

final class AutoConnectTimeoutRunnable implements Runnable {
	final BLEBaseFragment fragment;

	AutoConnectTimeoutRunnable(final BLEBaseFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		if ((fragment.getMainService() != null)
				&& (fragment.getState() == BeitConstants.STATE_PROFILE_DISCONNECTED)) {
			Log.d("BLEBaseFragment", "auto connect failed");
			fragment.autoConnecting = false;
			fragment.getMainService().disconnect();
			fragment.onDisconnected();
		}
	}
}
