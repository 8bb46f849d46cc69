package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows bonding and the adapter for the fragment: a finished bond with the fragment's device
 * connects it, a failed bond and the adapter turning off mark the fragment disconnected.
 */
final class BondStateReceiver extends BroadcastReceiver {
	final BLEBaseFragment fragment;

	BondStateReceiver(final BLEBaseFragment fragment) {
		this.fragment = fragment;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// Only state 10 (STATE_OFF) acts in the runnable.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			fragment.handler.post(new DelayedDisconnectRunnable(this, state));
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Bond changes of other devices are ignored.
			if (device == null || fragment.device == null
					|| !fragment.device.getAddress().equals(device.getAddress())) {
				return;
			}
			int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
			int previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
					BluetoothDevice.ERROR);
			if (bondState == BluetoothDevice.BOND_BONDED) {
				// the second half of BLEBaseFragment.connect: the bond is there, connect now
				if (fragment.mainService != null) {
					fragment.mainService.connect(device.getAddress());
				}
			} else if (bondState == BluetoothDevice.BOND_NONE
					&& previousState == BluetoothDevice.BOND_BONDING) {
				// pairing failed
				fragment.handler.post(new DisconnectRunnable(this));
			}
		}
	}
}
