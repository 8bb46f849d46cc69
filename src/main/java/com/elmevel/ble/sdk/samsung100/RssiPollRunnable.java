/*
 * Posts the fragment's rssiRunnable again every 3000 ms, and reads RSSI through the main service
 * only while a device is set.
 */
package com.elmevel.ble.sdk.samsung100;

final class RssiPollRunnable implements Runnable {
	final BLEBaseFragment fragment;

	RssiPollRunnable(final BLEBaseFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		int pollInterval = 3000;

		if (fragment.device != null)
			fragment.mainService.readRssi();
		this.fragment.handler.postDelayed(
				this.fragment.rssiRunnable,
				pollInterval);
	}
}
