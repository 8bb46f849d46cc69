/*
 * Starts bonding with the fragment's device when a service is bound and the device is not yet
 * bonded; otherwise it does nothing.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;

final class CreateBondRunnable implements Runnable {
	final BLEBaseFragment fragment;

	CreateBondRunnable(final BLEBaseFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		if ((this.fragment.mainService != null)
				&& (this.fragment.device.getBondState() != BluetoothDevice.BOND_BONDED)) {
			this.fragment.device.createBond();
		}
	}
}
