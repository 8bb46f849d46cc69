package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Adapter and bond state changes: the adapter turning off, or the fragment's device losing its
 * bond, ends the connection on the fragment's side.
 */
final class BondStateReceiver extends BroadcastReceiver {
	final BLEBaseFragment fragment;

	BondStateReceiver(final BLEBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// DisconnectCodeRunnable acts only on 10, BluetoothAdapter.STATE_OFF.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			this.fragment.handler.post(new DisconnectCodeRunnable(this, state));
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
			if (device != null && device.equals(this.fragment.device)
					&& bondState == BluetoothDevice.BOND_NONE) {
				this.fragment.handler.post(new DisconnectRunnable(this));
			}
		}
	}
}
