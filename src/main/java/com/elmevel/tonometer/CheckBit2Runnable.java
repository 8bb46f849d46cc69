/*
 * Calls measurementSingle unless stateFlags already has bit 0x4 set, or the fragment is destroyed
 * or disconnected.
 */
package com.elmevel.tonometer;

final class CheckBit2Runnable implements Runnable {
	final BLESamsung200Fragment fragment;
	CheckBit2Runnable(BLESamsung200Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if ((fragment.stateFlags & 0x4) != 0x4 && !fragment.destroyed && fragment.connected) {
			fragment.measurementSingle();
		}
	}
}
