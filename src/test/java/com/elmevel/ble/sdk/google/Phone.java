package com.elmevel.ble.sdk.google;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;
import com.elmevel.tonometer.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TonometerDevice;

/** A phone with the google stack, the app in Bluetooth mode, and what its user sees and taps. */
final class Phone {
    static final String ADDRESS = "00:11:22:AA:BB:CC";

    private Phone() {
    }

    /** A fresh app (no database kept from an earlier test), Bluetooth picked: the main screen, its BLE fragment bound. */
    static MainActivity bluetoothMode() throws Exception {
        Screens.reset();
        Host.phone();
        return Host.pick(Host.startLauncher(), 0);
    }

    static DeviceOnAir device() {
        return new DeviceOnAir(new TonometerDevice(ADDRESS, "BP monitor"));
    }

    /** Taps Connect, hears the device in the scan dialog and picks it. */
    static void pick(MainActivity main, DeviceOnAir air) {
        tapRightItem(main);
        air.advertise();
        Host.idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(id("beit_new_devices"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idle();
    }

    /** Picks the device and waits for the handshake's last step, the record count on the badge. */
    static void connect(MainActivity main, DeviceOnAir air) {
        pick(main, air);
        handshake(main, air);
    }

    static void handshake(final MainActivity main, final DeviceOnAir air) {
        until("the handshake's record count", () -> air.device.received(4) > 0
                && (badge(main) != null) == !air.device.records().isEmpty());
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

    /** Runs the main looper until the condition holds; frames pass the app's receive thread in real time. */
    static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Host.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("never: " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the phone's clock run (retries, the device's measuring steps), settling after each second. */
    static void wait(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    /** Runs the main looper until nothing has come for 100 ms (the receive thread hands frames on in real time). */
    static void settle() {
        for (int quiet = 0; quiet < 20; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                Host.idle();
                quiet = 0;
            }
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
}
