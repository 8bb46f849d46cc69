/*
 * Runs the shared OtaCases scenarios on this package's stack. Each hook answers with the matching
 * Phone step or DeviceOnAir call, so the cases never touch Robolectric themselves. device() must
 * run before connect(), because connect uses the DeviceOnAir that device() stores in air.
 */
package com.elmevel.ble.sdk.google;

import android.content.Intent;

import com.elmevel.ble.sdk.OtaCases;
import com.elmevel.ble.sdk.OtaUpdateListener;
import com.elmevel.tonometer.MainActivity;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.TonometerDevice;

/** The firmware check and update (OtaCases) on the google stack, the device on the air of Robolectric's shadows. */
public class OtaTest extends OtaCases {
    private DeviceOnAir air;

    /**
     * The setting key and offer text are this stack's answers to what OtaCases asks; changing them
     * changes what the cases look for.
     */
    protected String hostSetting() {
        return "ota.firmwareHost";
    }

    protected String offerText() {
        return "Firmware update available\nVersion 2 for BP-1\nFirmware 2 for BP-1";
    }

    protected MainActivity bluetoothMode() throws Exception {
        return Phone.bluetoothMode();
    }

    protected TonometerDevice device() {
        air = Phone.device();
        return air.device;
    }

    protected void connect(MainActivity main) {
        Phone.connect(main, air);
    }

    protected void settle() {
        Phone.settle();
    }

    protected void waitSeconds(int seconds) {
        Phone.wait(seconds);
    }

    protected void until(String what, BooleanSupplier condition) {
        Phone.until(what, condition);
    }

    protected String toast() {
        return Phone.toast();
    }

    protected List<Intent> heard(String action) {
        return Phone.heard(action);
    }

    protected void readCharacteristic(MainActivity main, UUID service, UUID characteristic) {
        // Reads and updates go through the bound fragment's main service, so the app must be in
        // Bluetooth mode with the fragment present.
        Phone.fragment(main).getMainService().readCharacteristic(service, characteristic);
    }

    protected void otaUpdate(MainActivity main, String path, OtaUpdateListener listener) {
        Phone.fragment(main).getMainService().otaUpdate(path, listener);
    }
}
