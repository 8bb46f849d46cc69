/*
 * Deferred task that starts a scan on the list fragment owning the given ListServiceConnection,
 * which posts it after a delay.
 */
package com.elmevel.ble.sdk.samsung200;

final class ListDelayedScanRunnable implements Runnable{
	final ListServiceConnection connection;
	ListDelayedScanRunnable(ListServiceConnection connection_){
		connection=connection_;
	}
	public final void run() {
		connection.fragment.scan();
	}
}
