/*
 * Background thread that checks every 100 ms for the fragment's main service, then hands
 * connection setup to the UI thread through PostConnectRunnable.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

final class ServiceWaitThread extends Thread {
	final BLEBaseFragment fragment;
	private final BluetoothDevice device;
	private final long timeout;

	ServiceWaitThread(final BLEBaseFragment fragment, final BluetoothDevice device,
			final long timeout) {
		this.fragment = fragment;
		this.device = device;
		this.timeout = timeout;
	}

	public final void run() {
		int retry = 0;

		// waits for the service to be bound, giving up after 8 tries
		while (this.fragment.getMainService() == null) {
			++retry;
			// The loop sleeps at most 8 times, about 800 ms. If the service is still unbound on
			// the ninth check, the thread ends without connecting.
			if (retry > 8)
				return;

			SystemClock.sleep(100L);
		}

		this.fragment.getActivity().runOnUiThread(
				new PostConnectRunnable(this, this.device, this.timeout));
	}
}
