/*
 * Connects the fragment to its pendingAddress, which is read when run executes, not when the
 * runnable is built.
 */
package com.elmevel.ble.sdk.samsung100;

final class ConnectRunnable implements Runnable {
	final BLEBaseFragment fragment;

	ConnectRunnable(final BLEBaseFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		this.fragment.connect(this.fragment.pendingAddress);
	}
}
