/*
 * Second step of a Bluetooth restart: it turns the service's adapter back on if the adapter is
 * still present.
 */
package com.elmevel.ble.sdk.samsung100;

final class ProfileEnableRunnable implements Runnable {
	final ProfileRestartRunnable parent;

	ProfileEnableRunnable(ProfileRestartRunnable parent) {
		this.parent = parent;
	}

	public final void run() {
		if (this.parent.service.bluetoothAdapter != null)
			this.parent.service.bluetoothAdapter.enable();
	}
}
