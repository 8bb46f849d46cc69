package com.elmevel.ble.sdk.google;

import android.widget.ListView;

import com.elmevel.ble.sdk.BleSteps;
import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;
import com.elmevel.tonometer.Screens;

import org.robolectric.shadows.ShadowDialog;

import standin.TonometerDevice;

/** A phone with the google stack, the app in Bluetooth mode, and what its user sees and taps. */
final class Phone extends BleSteps {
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

}
