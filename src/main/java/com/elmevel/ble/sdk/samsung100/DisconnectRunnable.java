/*
 * Always disconnects the fragment held by its BondStateReceiver, then reports the disconnection.
 */
package com.elmevel.ble.sdk.samsung100;

final class DisconnectRunnable implements Runnable {
	final BondStateReceiver owner;

	DisconnectRunnable(final BondStateReceiver owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.fragment.disconnect();
		this.owner.fragment.onDisconnected();
	}
}
