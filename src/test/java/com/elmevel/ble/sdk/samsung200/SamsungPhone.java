package com.elmevel.ble.sdk.samsung200;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;
import com.elmevel.tonometer.Screens;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Air;
import standin.TonometerDevice;

/** A Samsung phone with the 2.0 BLE SDK, the app in Bluetooth mode, the stand-in device in range, and what the user sees and taps. */
final class SamsungPhone {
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

    static int id(String name) {
        return Host.app().getResources().getIdentifier(name, "id", Host.app().getPackageName());
    }

    static void tapRightItem(MainActivity main) {
        main.getActionBar().getCustomView().findViewById(R.id.login_itemRightTextView).performClick();
        Host.idle();
    }

    /** Runs the main looper until the condition holds; frames pass the app's parser thread in real time. */
    static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Host.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("never: " + what, System.currentTimeMillis() < end);
            sleep();
        }
    }

    /** Lets the phone's clock run (retries, the device's steps), settling after each second. */
    static void wait(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    /** Gives the parser thread time to hand on what arrived. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            Host.idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The badge on the sync item, or null when hidden. */
    static String badge(MainActivity main) {
        TextView badge = (TextView) main.findViewById(R.id.tvMainSyncBadge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** The message of the progress dialog on screen, or null. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing() ? String.valueOf(shadowOf((ProgressDialog) d).getMessage()) : null;
    }

    /** Every broadcast of this action from now on, as a caller holding RECV_BEIT receives them. */
    static List<Intent> heard(String action) {
        final List<Intent> heard = new ArrayList<Intent>();
        Host.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(action));
        return heard;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
