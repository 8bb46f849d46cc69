/*
 * Binds the shared OtaCases tests to the Samsung SDK 1.0 harness. Each hook forwards to Phone or
 * to the BLE fragment's GattAppService, and the subclass supplies the setting key and the offer
 * text this build expects. OtaCases calls these hooks in its own order, and device() must run
 * before connect() because connect() uses the field it sets.
 */
package com.elmevel.ble.sdk.samsung100;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.ParcelUuid;

import com.elmevel.ble.sdk.OtaCases;
import com.elmevel.ble.sdk.OtaUpdateListener;
import com.elmevel.tonometer.MainActivity;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.TonometerDevice;
import standin.TonometerDeviceOta;

/** The firmware check and update (OtaCases) on Samsung's BLE SDK 1.0. */
public class OtaTest extends OtaCases {
    /**
     * Set by device() and used by connect(); null until device() runs.
     */
    private TonometerDevice device;

    protected String hostSetting() {
        // The name of the setting that holds the firmware host.
        return "ota.firmwareHost";
    }

    protected String offerText() {
        // The exact offer text the OTA cases compare, line by line.
        return "Firmware update available\nVersion 2 for BP-1\nFirmware 2 for BP-1";
    }

    protected MainActivity bluetoothMode() throws Exception {
        return Phone.bluetoothMode();
    }

    protected TonometerDevice device() {
        device = Phone.device();
        // The phone knows the services of the device it paired with (BluetoothDevice.getUuids).
        shadowOf(Phone.remote()).setUuids(new ParcelUuid[] {new ParcelUuid(TonometerDevice.UART_SERVICE), new ParcelUuid(TonometerDeviceOta.SERVICE)});
        return device;
    }

    protected void connect(MainActivity main) {
        Phone.connect(main, device);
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

    /** This SDK reads the values its discovery got: discovered anew, the device shows its new revision. */
    protected void rediscover(MainActivity main) {
        // A new discovery, settled, makes the reads below return the device's current values.
        Phone.fragment(main).getMainService().discoverCharacteristics();
        Phone.settle();
    }

    protected Intent revisionRead(List<Intent> read) {
        // The last read intent is taken as the revision read.
        return read.get(read.size() - 1);
    }

    protected void readCharacteristic(MainActivity main, UUID service, UUID characteristic) {
        // Forwarded to the fragment's service.
        Phone.fragment(main).getMainService().readCharacteristic(service, characteristic);
    }

    protected void otaUpdate(MainActivity main, String path, OtaUpdateListener listener) {
        // The listener gets the update's progress and outcome from the service.
        Phone.fragment(main).getMainService().otaUpdate(path, listener);
    }
}
