/*
 * Runs on the UI thread after ServiceWaitThread sees the service bound. It posts a connect to the
 * device's address at once, marks the fragment as auto-connecting, and schedules the connect
 * timeout after the given delay.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

final class PostConnectRunnable implements Runnable {
	final ServiceWaitThread owner;
	private final BluetoothDevice device;
	private final long timeout;

	PostConnectRunnable(final ServiceWaitThread owner,
			final BluetoothDevice device, final long timeout) {
		this.owner = owner;
		this.device = device;
		this.timeout = timeout;
	}

	public final void run() {
		if (this.device != null) {
			String address = this.device.getAddress();
			this.owner.fragment.postConnectRunnable(address, 0L);

			this.owner.fragment.autoConnecting = true;
			this.owner.fragment.autoConnectDelay = timeout;

			this.owner.fragment.handler.postDelayed(
					this.owner.fragment.connectTimeoutRunnable,
					timeout);
		} else
			Log.d("BLEBaseFragment", "device is null");
	}
}
