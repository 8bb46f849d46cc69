/*
 * Calls syncTime unless stateFlags already has bit 0x2 set, or the fragment is destroyed or
 * disconnected.
 */
package com.elmevel.tonometer;

final class CheckBit1Runnable implements Runnable {
	final BLESamsung200Fragment fragment;
	CheckBit1Runnable(BLESamsung200Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if ((fragment.stateFlags & 0x2) != 0x2 && !fragment.destroyed && fragment.connected) {
			fragment.syncTime();
		}
	}
}
