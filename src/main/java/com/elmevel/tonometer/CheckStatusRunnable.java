/*
 * Requests the device id again unless deviceId is already 0xa2, or the fragment is destroyed or
 * disconnected.
 */
package com.elmevel.tonometer;

final class CheckStatusRunnable implements Runnable {
	final BLESamsung200Fragment fragment;
	CheckStatusRunnable(BLESamsung200Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.deviceId != 0xa2 && !fragment.destroyed && fragment.connected) {
			fragment.requestDeviceId();
		}
	}
}
