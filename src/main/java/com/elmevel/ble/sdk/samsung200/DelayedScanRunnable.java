/*
 * Deferred task that starts a scan on the dialog fragment owning the given
 * DialogServiceConnection, which posts it after a delay.
 */
package com.elmevel.ble.sdk.samsung200;

final class DelayedScanRunnable implements Runnable{
	final DialogServiceConnection connection;
	DelayedScanRunnable(DialogServiceConnection connection_){
		connection=connection_;
	}
	public final void run() {
		connection.fragment.scan();
	}
}
