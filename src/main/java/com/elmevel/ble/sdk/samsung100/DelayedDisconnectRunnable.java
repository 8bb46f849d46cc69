/*
 * Deferred reaction of BondStateReceiver to a Bluetooth adapter state. It keeps the state value
 * passed in and, if that value is the adapter switching off, it ends the fragment's connection and
 * notifies the fragment.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothAdapter;

import com.elmevel.ble.sdk.BeitConstants;

final class DelayedDisconnectRunnable implements Runnable {
	final BondStateReceiver owner;
	private final int state;

	DelayedDisconnectRunnable(final BondStateReceiver owner,
			final int state) {
		this.owner = owner;
		this.state = state;
	}

	public final void run() {
		// Only STATE_OFF acts, setting STATE_PROFILE_DISCONNECTED before disconnecting. Other states do nothing.
		if (this.state == BluetoothAdapter.STATE_OFF) {
			this.owner.fragment.state = BeitConstants.STATE_PROFILE_DISCONNECTED;
			this.owner.fragment.disconnect();
			this.owner.fragment.onDisconnected();
		}
	}
}
