/*
 * Calls measurement unless stateFlags already has bit 0x8 set, or the fragment is destroyed or
 * disconnected.
 */
package com.elmevel.tonometer;

final class CheckBit3Runnable implements Runnable {
	final BLESamsung200Fragment fragment;
	CheckBit3Runnable(BLESamsung200Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if ((fragment.stateFlags & 0x8) != 0x8 && !fragment.destroyed && fragment.connected) {
			fragment.measurement();
		}
	}
}
