package com.elmevel.ble.sdk.samsung200;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListView;

import com.elmevel.ble.sdk.BleSteps;
import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;
import com.elmevel.tonometer.Screens;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDialog;

import standin.Air;
import standin.TonometerDevice;

/** A Samsung phone with the 2.0 BLE SDK, the app in Bluetooth mode, the stand-in device in range, and what the user sees and taps. */
final class SamsungPhone extends BleSteps {
    static final String ADDRESS = "00:11:22:AA:BB:CC";

    private SamsungPhone() {
    }

    /** A fresh app, the stack's service bound and given its GATT proxy as onCreate would (the signature check stays), Bluetooth picked. */
    static MainActivity bluetoothMode() throws Exception {
        Screens.reset();
        Air.clear();
        Host.phone();
        final GattAppService[] bound = new GattAppService[1];
        Host.app().bindService(new Intent(Host.app(), GattAppService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = ((LocalServiceBinder) binder).getService();
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        Host.idle();
        Field listener = GattAppService.class.getDeclaredField("serviceListener");
        listener.setAccessible(true);
        Class.forName("com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter")
                .getMethod("getProfileProxy", Context.class, BluetoothProfile.ServiceListener.class, int.class)
                .invoke(null, bound[0], listener.get(bound[0]), 7);
        Host.idle();
        return Host.pick(Host.startLauncher(), 0);
    }

    /** The stand-in monitor in range, its measuring steps on the main looper. */
    static TonometerDevice device() {
        TonometerDevice device = new TonometerDevice(ADDRESS, "BP monitor");
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).setName(device.name());
        device.setScheduler(new Handler(Looper.getMainLooper())::postDelayed);
        Air.add(device);
        return device;
    }

    /** Taps Connect, waits for the scan dialog's first scan and picks the first device listed. */
    static void pick(MainActivity main) {
        tapRightItem(main);
        wait(1);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(id("beit_new_devices"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idle();
    }

    /** Picks the device and waits for the handshake's last step, the record count on the badge. */
    static void connect(MainActivity main, TonometerDevice device) {
        pick(main);
        handshake(main, device);
    }

    static void handshake(final MainActivity main, final TonometerDevice device) {
        until("the handshake's record count", () -> device.received(4) > 0
                && (badge(main) != null) == !device.records().isEmpty());
    }

    static BLEBaseFragment fragment(MainActivity main) {
        return (BLEBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.fmGoogleFragment);
    }

    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
