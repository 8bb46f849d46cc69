package com.elmevel.ble.sdk.samsung100;

final class DelayedDisconnectRunnable implements Runnable {
	final BondStateReceiver owner;
	private final int state;

	DelayedDisconnectRunnable(final BondStateReceiver owner,
			final int state) {
		this.owner = owner;
		this.state = state;
	}

	public final void run() {
		// Only adapter state 10 acts, setting state 21 before disconnecting. Other codes do nothing.
		if (this.state == 10) {
			this.owner.fragment.state = 21;
			this.owner.fragment.disconnect();
			this.owner.fragment.onDisconnected();
		}
	}
}
