package com.elmevel.ble.sdk.samsung100;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Air;
import standin.TonometerDevice;

/**
 * A Samsung phone with the BLE SDK 1.0 (its stand-in is on this run's class path), the app in
 * Bluetooth mode, the stand-in device on the air, and what the user sees and taps.
 */
final class Phone {
    static final String ADDRESS = "00:11:22:AA:BB:CC";
    static final String GATT = "com.elmevel.ble.sdk.gatt.action.";

    private Phone() {
    }

    /**
     * A fresh app with Bluetooth picked: the main screen, its BLE fragment bound to the service,
     * which registers its receiver as its onCreate does once the signature check has passed.
     */
    static MainActivity bluetoothMode() throws Exception {
        Screens.reset();
        Air.clear();
        Host.phone();
        MainActivity main = Host.pick(Host.startLauncher(), 0);
        GattAppService service = fragment(main).getMainService();
        Field receiver = GattAppService.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        IntentFilter filter = new IntentFilter(GATT + "connection_state");
        filter.addAction(GATT + "characteristic.read");
        filter.addAction(GATT + "characteristic.write");
        service.registerReceiver((BroadcastReceiver) receiver.get(service), filter);
        return main;
    }

    /** The device in range, paired with the phone before. */
    static TonometerDevice device() {
        TonometerDevice device = new TonometerDevice(ADDRESS, "BP monitor");
        Air.add(device);
        shadowOf(remote()).setName(device.name());
        shadowOf(remote()).setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    static BluetoothDevice remote() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
    }

    /** The phone's pairing with the device ends in this bond state, as the system announces it. */
    static void bond(BluetoothDevice device, int state) {
        shadowOf(device).setBondState(state);
        Host.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
        settle();
    }

    /** Taps Connect and picks the first device the scan dialog lists. */
    static void pick(MainActivity main) {
        tapRightItem(main);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(id("beit_new_devices"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idle();
    }

    static void connect(MainActivity main, TonometerDevice device) {
        pick(main);
        handshake(main, device);
    }

    /** Waits for the handshake's last step, the record count on the badge. */
    static void handshake(MainActivity main, TonometerDevice device) {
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

    static String title(MainActivity main) {
        String screen = Host.describe(main);
        return screen.substring(0, screen.indexOf('\n'));
    }

    /** Runs the main looper until the condition holds; frames pass the app's receive thread in real time. */
    static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("never: " + what, System.currentTimeMillis() < end);
            settle();
        }
    }

    /** Lets the phone's clock run, settling after each second. */
    static void wait(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    /** Gives the receive thread time to hand on what arrived. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            Host.idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String badge(MainActivity main) {
        TextView badge = (TextView) main.findViewById(R.id.tvMainSyncBadge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** The message of the progress dialog on screen, or null. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing() ? String.valueOf(shadowOf((ProgressDialog) d).getMessage()) : null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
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
}
