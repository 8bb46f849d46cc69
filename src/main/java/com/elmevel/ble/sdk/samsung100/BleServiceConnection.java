/*
 * Connects BLEBaseFragment to GattAppService. On connection it stores the service, initializes it,
 * and adopts the already connected LE device if the profile is connected. On disconnection it
 * clears the service reference.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class BleServiceConnection implements ServiceConnection {
	final BLEBaseFragment fragment;

	BleServiceConnection(BLEBaseFragment fragment) {
		this.fragment = fragment;
	}

	public final void onServiceConnected(
			ComponentName className, IBinder service) {
		this.fragment.mainService = ((GattServiceBinder) service)
				.getService();
				
		// A failed init finishes the activity, and the profile-state check below still runs
		// afterwards.
		if (!this.fragment.mainService.init()) {
			Log.e("BLEBaseFragment", "Unable to initialize Bluetooth");
			this.fragment.activity.finish();
			this.fragment.showMessage("Unable to initialize Bluetooth");
		}

		if (this.fragment.mainService
				.getProfileState() == BluetoothProfile.STATE_CONNECTED) {
			this.fragment.device = this.fragment.mainService
					.getConnectedLEDevice();
		}
	}

	public final void onServiceDisconnected(ComponentName className) {
		this.fragment.mainService = null;
	}
}
