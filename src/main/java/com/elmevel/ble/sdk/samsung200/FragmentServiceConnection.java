/*
 * Links a fragment to the bound GATT service. On connect it takes the service from the local
 * binder, stores it and initializes Bluetooth. On disconnect it clears the reference, so later
 * callers see null.
 */
package com.elmevel.ble.sdk.samsung200;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class FragmentServiceConnection implements ServiceConnection {
	
	final BLEBaseFragment fragment;

    /**
     * @param fragment
     */
    FragmentServiceConnection(final BLEBaseFragment fragment) {
      this.fragment = fragment;
    }

    public final void onServiceConnected(final ComponentName componentName,
                               final IBinder service) {
    	fragment.mainService = ((LocalServiceBinder) service)
                .getService();
        // A failed init finishes the host activity and shows a message, but the stored service
        // reference is kept.
        if (!fragment.mainService.init()) {
            Log.e("BLEBaseFragment", "Unable to initialize Bluetooth");
            fragment.activity.finish();
            fragment.showMessage("Unable to initialize Bluetooth");
        }
    }

    public final void onServiceDisconnected(final ComponentName componentName) {
    	fragment.mainService = null;
    }
}
