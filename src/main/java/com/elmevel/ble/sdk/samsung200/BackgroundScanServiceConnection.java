/*
 * Keeps BackgroundScanFragment.mainService in step with the bound service. It is set from the
 * LocalServiceBinder on connect and cleared to null on disconnect, so code reading mainService
 * must allow for null.
 */
package com.elmevel.ble.sdk.samsung200;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BackgroundScanServiceConnection implements ServiceConnection {
	final BackgroundScanFragment fragment;
	BackgroundScanServiceConnection(BackgroundScanFragment fragment_) {
		fragment=fragment_;
	}
	public final void onServiceConnected(ComponentName classname, IBinder service) {
		fragment.mainService =  ((LocalServiceBinder)service).getService();
	}
	public final void onServiceDisconnected(ComponentName classname) {
		fragment.mainService =null;
	}
}
