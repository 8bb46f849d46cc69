/*
 * Bind callback that gives the fragment its GattAppService: on connect the service is taken from
 * the binder and initialised, and when the service is lost mainService is cleared so callers such
 * as ConnectWaitThread see no service.
 */
package com.elmevel.ble.sdk.google;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class FragmentServiceConnection implements ServiceConnection {
    final BLEBaseFragment fragment;

    FragmentServiceConnection(BLEBaseFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The cast requires the binder to be a GattAppBinder.
        fragment.mainService = ((GattAppBinder) service).getService();
        if (!fragment.mainService.init()) {
            Log.e("BLEBaseFragment", "Unable to initialize Bluetooth");
            fragment.activity.finish();
            fragment.showMessage("Unable to initialize Bluetooth");
        }
    }


    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        fragment.mainService = null;
    }
}
