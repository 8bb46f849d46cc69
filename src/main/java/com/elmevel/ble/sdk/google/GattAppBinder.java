/*
 * Binder handed to bound clients so they can reach the GattAppService instance directly through
 * getService.
 */
package com.elmevel.ble.sdk.google;

import android.os.Binder;

public final class GattAppBinder extends Binder {
    final GattAppService service;

    public GattAppBinder(GattAppService service) {
        this.service = service;
    }

    final GattAppService getService() {
        return this.service;
    }
    
}
