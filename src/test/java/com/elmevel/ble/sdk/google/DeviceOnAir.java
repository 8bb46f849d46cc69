package com.elmevel.ble.sdk.google;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;
import org.robolectric.util.ReflectionHelpers;

import standin.TonometerDevice;

/**
 * The stand-in tonometer behind Robolectric's Bluetooth shadows, as a phone's radio would show it:
 * it answers LE scans when advertised, and every BluetoothGatt the app opens to its address becomes
 * a link to it. The app's GATT calls reach the device; the device's answers come back to the app's
 * callback on the main looper, as the binder thread of a phone would deliver them (later, never
 * inside the app's own call). Connected links are reported by BluetoothManager.
 */
public final class DeviceOnAir implements TonometerDevice.Listener {
    public final TonometerDevice device;
    public final BluetoothDevice remote;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public DeviceOnAir(TonometerDevice device) {
        this.device = device;
        remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address());
        shadowOf(remote).setName(device.name());
        shadowOf(remote).setGattConnectionInterceptor(this::opened);
        device.setScheduler(main::postDelayed);
        device.addListener(this);
    }

    /** One advertisement, heard by every LE scan running now. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(remote, device.rssi(), device.scanRecord());
        }
    }

    private void opened(BluetoothGatt opened) {
        gatt = opened;
        ShadowBluetoothGatt shadow = shadowOf(opened);
        for (UUID s : device.services()) {
            BluetoothGattService service = new BluetoothGattService(s, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (Map.Entry<UUID, Integer> c : device.characteristics(s).entrySet()) {
                BluetoothGattCharacteristic ch = characteristic(s, c.getKey(), c.getValue());
                if ((c.getValue() & TonometerDevice.NOTIFY) != 0) {
                    ch.addDescriptor(new BluetoothGattDescriptor(TonometerDevice.CLIENT_CONFIG,
                            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                    shadow.allowCharacteristicNotification(ch);
                }
                service.addCharacteristic(ch);
            }
            shadow.addDiscoverableService(service);
        }
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay());
        // The link comes up a moment after connectGatt returns.
        main.post(opened::connect);
    }

    /** Readable, not writable characteristics read the device's current value; the others keep what the app wrote. */
    private BluetoothGattCharacteristic characteristic(final UUID s, final UUID c, int props) {
        if ((props & (TonometerDevice.WRITE | TonometerDevice.WRITE_NO_RESPONSE)) != 0) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(c, props, 0);
            ch.setValue(device.read(s, c));
            return ch;
        }
        return new BluetoothGattCharacteristic(c, props, BluetoothGattCharacteristic.PERMISSION_READ) {
            @Override
            public byte[] getValue() {
                byte[] value = device.read(s, c);
                return value == null ? super.getValue() : value;
            }
        };
    }

    @Override
    public void onNotification(final UUID service, final UUID characteristic, final byte[] value) {
        final BluetoothGatt link = gatt;
        main.post(() -> {
            BluetoothGattCharacteristic ch = link.getService(service).getCharacteristic(characteristic);
            ch.setValue(value);
            app.onCharacteristicChanged(link, ch);
        });
    }

    @Override
    public void onLinkLost() {
        final BluetoothGatt link = gatt;
        main.post(() -> {
            ReflectionHelpers.setField(shadowOf(link), "isConnected", false);
            ShadowBluetoothManager.reset();
            app.onConnectionStateChange(link, 8, BluetoothProfile.STATE_DISCONNECTED);
        });
    }

    /** Stands between the shadow gatt and the app's callback: each request goes to the device first. */
    private final class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (!device.connect()) {
                    ReflectionHelpers.setField(shadowOf(g), "isConnected", false);
                    return;
                }
                BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.BLUETOOTH_SERVICE);
                shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, g.getDevice());
                app.onConnectionStateChange(g, status, newState);
                return;
            }
            // The app hung up (gatt.disconnect()): the shadow reports it inside the call, a phone later,
            // and not to a client the app has closed by then.
            device.disconnect();
            ShadowBluetoothManager.reset();
            main.post(() -> {
                if (!shadowOf(g).isClosed()) {
                    app.onConnectionStateChange(g, status, BluetoothProfile.STATE_DISCONNECTED);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            BluetoothGattCharacteristic ch = d.getCharacteristic();
            boolean on = !Arrays.equals(d.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            boolean ok = device.setNotifying(ch.getService().getUuid(), ch.getUuid(), on);
            app.onDescriptorWrite(g, d, ok ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            boolean ok = device.write(ch.getService().getUuid(), ch.getUuid(), ch.getValue());
            app.onCharacteristicWrite(g, ch, ok ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, device.rssi(), status);
        }
    }
}
