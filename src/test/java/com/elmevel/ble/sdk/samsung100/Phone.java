package com.elmevel.ble.sdk.samsung100;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * A Samsung phone with the BLE SDK 1.0 (its stand-in is on this run's class path), the app in
 * Bluetooth mode, the stand-in device on the air, and what the user sees and taps.
 */
final class Phone extends BleSteps {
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

    static String title(MainActivity main) {
        String screen = Host.describe(main);
        return screen.substring(0, screen.indexOf('\n'));
    }

}
