/*
 * Binds the dialog fragment to the GATT service. On connect it stores the service and schedules a
 * scan 1000 ms later on the fragment's handler; on disconnect it clears gattService to null.
 */
package com.elmevel.ble.sdk.samsung200;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DialogServiceConnection implements ServiceConnection {
	final DeviceDiscoveryDialogFragment fragment;
	DialogServiceConnection(DeviceDiscoveryDialogFragment fragment_) {
		fragment=fragment_;
	}


	public final void onServiceConnected(ComponentName classname, IBinder service) {
		fragment.gattService =  ((LocalServiceBinder)service).getService();
		fragment.handler.postDelayed(new DelayedScanRunnable(this), 1000);
	}
	public final void onServiceDisconnected(ComponentName classname) {
		fragment.gattService =null;
	}
}
