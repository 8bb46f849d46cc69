package com.elmevel.ble.sdk.samsung200;

import android.os.Binder;

/**
 * This is the local service binder class.
 * It can be used to get access to Gatt service class and its api
 */
public final class LocalServiceBinder extends Binder {
    
	final GattAppService service;
	
    /**
     * This method gives access to the Gatt service class
     * @return
     */
    final GattAppService getService() {
        // Package-private, so only classes in this package can reach the service through the
        // binder.
        return this.service;
    }

    /**
     * @param service
     */
    public LocalServiceBinder(final GattAppService service) {
        this.service = service;
    }
}
