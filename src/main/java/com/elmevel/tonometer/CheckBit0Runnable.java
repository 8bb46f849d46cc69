/*
 * Resends the handshake unless stateFlags already has bit 0x1 set, or the fragment is destroyed or
 * disconnected.
 */
package com.elmevel.tonometer;

final class CheckBit0Runnable implements Runnable {
    final BLESamsung200Fragment fragment;
    CheckBit0Runnable(BLESamsung200Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
    	if ((this.fragment.stateFlags & 0x1) != 0x1 && !this.fragment.destroyed && this.fragment.connected) {
    		this.fragment.sendHandshake();
        }
    }
}
