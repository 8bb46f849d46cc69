/*
 * Runs the shared firmware check and update cases in OtaCases on the samsung200 SDK. Each hook is
 * routed to SamsungPhone or to the connected fragment's main service. OtaCases must call device()
 * before connect(), since connect uses the device that call stored.
 */
package com.elmevel.ble.sdk.samsung200;

import android.content.Intent;

import com.elmevel.ble.sdk.OtaCases;
import com.elmevel.ble.sdk.OtaUpdateListener;
import com.elmevel.tonometer.MainActivity;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.TonometerDevice;

/** The firmware check and update (OtaCases) on Samsung's BLE SDK 2.0. */
public class OtaTest extends OtaCases {
    /**
     * Set by device() and used later by connect().
     */
    private TonometerDevice device;

    /**
     * Name of the setting that holds the firmware host for this SDK.
     */
    protected String hostSetting() {
        return "ota.deviceMakerHost";
    }

    /**
     * Offer text the shared cases expect to see for this SDK.
     */
    protected String offerText() {
        return "Firmware update\nNew firmware for BP-1: version 2\nFirmware 2 for BP-1";
    }

    protected MainActivity bluetoothMode() throws Exception {
        return SamsungPhone.bluetoothMode();
    }

    protected TonometerDevice device() {
        device = SamsungPhone.device();
        return device;
    }

    protected void connect(MainActivity main) {
        SamsungPhone.connect(main, device);
    }

    protected void settle() {
        SamsungPhone.settle();
    }

    protected void waitSeconds(int seconds) {
        SamsungPhone.wait(seconds);
    }

    protected void until(String what, BooleanSupplier condition) {
        SamsungPhone.until(what, condition);
    }

    protected String toast() {
        return SamsungPhone.toast();
    }

    protected List<Intent> heard(String action) {
        return SamsungPhone.heard(action);
    }

    /**
     * Reads through the main service of the fragment currently shown in the activity.
     */
    protected void readCharacteristic(MainActivity main, UUID service, UUID characteristic) {
        SamsungPhone.fragment(main).getMainService().readCharacteristic(service, characteristic);
    }

    /**
     * Starts the update through the same main service; the listener is passed on unchanged.
     */
    protected void otaUpdate(MainActivity main, String path, OtaUpdateListener listener) {
        SamsungPhone.fragment(main).getMainService().otaUpdate(path, listener);
    }
}
