package com.elmevel.ble.sdk.samsung100;

final class DelayedDisconnectRunnable implements Runnable {
	final BondStateReceiver owner;
	private final int errorCode;

	DelayedDisconnectRunnable(final BondStateReceiver owner,
			final int errorCode) {
		this.owner = owner;
		this.errorCode = errorCode;
	}

	public final void run() {
		// Only error code 10 acts, setting state 21 before disconnecting. Other codes do nothing.
		if (this.errorCode == 10) {
			this.owner.fragment.state = 21;
			this.owner.fragment.disconnect();
			this.owner.fragment.onDisconnected();
		}
	}
}
