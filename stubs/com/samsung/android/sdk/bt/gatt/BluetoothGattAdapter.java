/* Stand-in for the Samsung BLE SDK 2.0 (com.samsung.android.sdk.bt.gatt, found only on Samsung phones; not served by
 * any registry): only the members this app calls. */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class BluetoothGattAdapter {

    /** The SDK's profile id of GATT. */
    public static final int GATT = 7;

    private BluetoothGattAdapter() {
    }

    /**
     * Hands a new GATT proxy to listener.onServiceConnected, like the SDK, from the main thread
     * after this call returns. False for any other profile.
     */
    public static boolean getProfileProxy(Context context, final BluetoothProfile.ServiceListener listener,
            final int profile) {
        if (profile != GATT || listener == null) {
            return false;
        }
        final BluetoothGatt gatt = new BluetoothGatt(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onServiceConnected(profile, gatt);
            }
        });
        return true;
    }

    /** Closes the proxy: its links are dropped and it gets no more callbacks. */
    public static void closeProfileProxy(int profile, BluetoothProfile proxy) {
        if (profile == GATT && proxy instanceof BluetoothGatt) {
            ((BluetoothGatt) proxy).close();
        }
    }
}
