/*
 * Binder returned to clients on bind; getService hands back the GattAppService it was built with.
 */
package com.elmevel.ble.sdk.samsung100;

import android.os.Binder;

public final class GattServiceBinder extends Binder {
	final GattAppService service;

	public GattServiceBinder(final GattAppService service) {
		this.service = service;
	}

	final GattAppService getService() {
		return this.service;
	}
}
