/* Stand-in for the Samsung BLE SDK 2.0 (com.samsung.android.sdk.bt.gatt, found only on Samsung phones; not served by
 * any registry): only the members this app calls. There is no radio: the devices in range are the stand-in devices
 * in standin.Air; the app's scans, links, reads and writes go to them, and what they answer or notify comes back
 * through the app's BluetoothGattCallback on the main thread, as the SDK's binder thread would hand it on. As on a phone,
 * the adapter going off drops every link (each reported to onConnectionStateChange) and what was queued on it. */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.Air;
import standin.TonometerDevice;

public final class BluetoothGatt implements BluetoothProfile {

    private static final int GATT_SUCCESS = 0;
    private static final int GATT_FAILURE = 257;
    /** The status a link lost to distance is reported with (the controller's supervision timeout). */
    private static final int GATT_LINK_LOSS = 8;
    /** The status a link ended by this phone's side is reported with. */
    private static final int GATT_CONN_TERMINATE_LOCAL_HOST = 22;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Map<String, Link> links = new LinkedHashMap<String, Link>();
    private final Set<BluetoothGattCharacteristic> notifying = new HashSet<BluetoothGattCharacteristic>();
    private BluetoothGattCallback callback;
    private boolean scanning;
    private final Context context;
    /** The adapter turning off ends every link. */
    private final BroadcastReceiver adapterState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
            if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
                dropAll(GATT_CONN_TERMINATE_LOCAL_HOST);
            }
        }
    };

    BluetoothGatt(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(adapterState, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /** A link to one device in range: its GATT table as this phone sees it, and what the device sends. */
    private final class Link implements TonometerDevice.Listener {
        final TonometerDevice remote;
        final BluetoothDevice device;
        List<BluetoothGattService> services;

        Link(TonometerDevice remote, BluetoothDevice device) {
            this.remote = remote;
            this.device = device;
        }

        /** The device's services, each characteristic with a client configuration descriptor if it notifies. */
        List<BluetoothGattService> discover() {
            List<BluetoothGattService> table = new ArrayList<BluetoothGattService>();
            for (UUID s : remote.services()) {
                BluetoothGattService service = new BluetoothGattService(s);
                for (Map.Entry<UUID, Integer> c : remote.characteristics(s).entrySet()) {
                    BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(c.getKey());
                    if ((c.getValue() & TonometerDevice.NOTIFY) != 0) {
                        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG));
                    }
                    service.addCharacteristic(characteristic);
                }
                table.add(service);
            }
            return table;
        }

        /** False once the link is gone: what was queued on it goes with it. */
        boolean live() {
            return links.get(device.getAddress()) == this;
        }

        BluetoothGattCharacteristic find(UUID service, UUID characteristic) {
            if (services != null) {
                for (BluetoothGattService s : services) {
                    if (s.getUuid().equals(service)) {
                        return s.getCharacteristic(characteristic);
                    }
                }
            }
            return null;
        }

        @Override
        public void onNotification(final UUID service, final UUID characteristic, final byte[] value) {
            post(new Runnable() {
                @Override
                public void run() {
                    BluetoothGattCharacteristic ch = find(service, characteristic);
                    if (live() && notifying.contains(ch) && callback != null) {
                        ch.setValue(value);
                        callback.onCharacteristicChanged(ch);
                    }
                }
            });
        }

        @Override
        public void onLinkLost() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (live()) {
                        drop(Link.this, GATT_LINK_LOSS);
                    }
                }
            });
        }
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static BluetoothDevice deviceOf(String address) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    /** The link whose table holds characteristic, or null. */
    private Link linkOf(BluetoothGattCharacteristic characteristic) {
        for (Link link : links.values()) {
            if (characteristic != null && link.services != null && link.services.contains(characteristic.service)) {
                return link;
            }
        }
        return null;
    }

    /** The link is gone: the app hears of it on the next turn of the main thread. */
    private void drop(Link link, final int status) {
        links.remove(link.device.getAddress());
        link.remote.removeListener(link);
        if (link.services != null) {
            for (BluetoothGattService service : link.services) {
                for (BluetoothGattCharacteristic characteristic : new ArrayList<BluetoothGattCharacteristic>(notifying)) {
                    if (characteristic.service == service) {
                        notifying.remove(characteristic);
                    }
                }
            }
        }
        final BluetoothDevice device = link.device;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConnectionStateChange(device, status, STATE_DISCONNECTED);
                }
            }
        });
    }

    void close() {
        context.unregisterReceiver(adapterState);
        callback = null;
        dropAll(GATT_SUCCESS);
    }

    /** Stops the scan and ends every link (each device hears of it at once, the app on the next turn). */
    private void dropAll(int status) {
        scanning = false;
        for (Link link : new ArrayList<Link>(links.values())) {
            link.remote.disconnect();
            drop(link, status);
        }
    }

    public boolean registerApp(BluetoothGattCallback callback) {
        this.callback = callback;
        return true;
    }

    public void unregisterApp() {
        callback = null;
    }

    /** Each device in range answers with its advertisement, on the next turn of the main thread. */
    public boolean startScan() {
        if (callback == null) {
            return false;
        }
        scanning = true;
        for (final TonometerDevice remote : Air.devices()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (scanning && callback != null) {
                        callback.onScanResult(deviceOf(remote.address()), remote.rssi(), remote.scanRecord());
                    }
                }
            });
        }
        return true;
    }

    public void stopScan() {
        scanning = false;
    }

    public boolean isBLEDevice(BluetoothDevice device) {
        int type = device.getType();
        return type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL;
    }

    public boolean removeBond(BluetoothDevice device) {
        return device.removeBond();
    }

    /** Links to device if it is in range and the adapter on; the result comes to onConnectionStateChange. */
    public boolean connect(final BluetoothDevice device, boolean autoConnect) {
        TonometerDevice remote = Air.find(device.getAddress());
        if (callback == null || remote == null || !getAdapter().isEnabled()) {
            return false;
        }
        if (!links.containsKey(device.getAddress())) {
            if (!remote.connect()) {
                return false;
            }
            Link link = new Link(remote, device);
            links.put(device.getAddress(), link);
            remote.addListener(link);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConnectionStateChange(device, GATT_SUCCESS, STATE_CONNECTED);
                    }
                }
            });
        }
        return true;
    }

    /** Ends the link to device (the device hears of it at once, the app on the next turn). */
    public void cancelConnection(BluetoothDevice device) {
        Link link = device == null ? null : links.get(device.getAddress());
        if (link != null) {
            link.remote.disconnect();
            drop(link, GATT_SUCCESS);
        }
    }

    @Override
    public int getConnectionState(BluetoothDevice device) {
        return device != null && links.containsKey(device.getAddress()) ? STATE_CONNECTED : STATE_DISCONNECTED;
    }

    @Override
    public List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
        for (Link link : links.values()) {
            devices.add(link.device);
        }
        return devices;
    }

    @Override
    public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
        List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
        for (TonometerDevice remote : Air.devices()) {
            Link link = links.get(remote.address());
            BluetoothDevice device = link != null ? link.device : deviceOf(remote.address());
            for (int state : states) {
                if (state == getConnectionState(device)) {
                    devices.add(device);
                    break;
                }
            }
        }
        return devices;
    }

    /** Reads the linked device's GATT table; onServicesDiscovered follows. */
    public boolean discoverServices(final BluetoothDevice device) {
        final Link link = device == null ? null : links.get(device.getAddress());
        if (link == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!link.live()) {
                    return;
                }
                if (link.services == null) {
                    link.services = link.discover();
                }
                if (callback != null) {
                    callback.onServicesDiscovered(device, GATT_SUCCESS);
                }
            }
        });
        return true;
    }

    /** The services found by discoverServices (empty before). */
    public List<BluetoothGattService> getServices(BluetoothDevice device) {
        Link link = device == null ? null : links.get(device.getAddress());
        return link == null || link.services == null ? new ArrayList<BluetoothGattService>()
                : new ArrayList<BluetoothGattService>(link.services);
    }

    public BluetoothGattService getService(BluetoothDevice device, UUID uuid) {
        for (BluetoothGattService service : getServices(device)) {
            if (service.getUuid().equals(uuid)) {
                return service;
            }
        }
        return null;
    }

    /** Lets (or stops) the characteristic's notifications through to the app; the device is told by the descriptor write. */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (linkOf(characteristic) == null) {
            return false;
        }
        if (enable) {
            notifying.add(characteristic);
        } else {
            notifying.remove(characteristic);
        }
        return true;
    }

    /** Writes the client configuration: the device subscribes or leaves; the app hears the outcome on the next turn. */
    public boolean writeDescriptor(final BluetoothGattDescriptor descriptor) {
        final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        final Link link = linkOf(characteristic);
        if (link == null || !CLIENT_CONFIG.equals(descriptor.getUuid())) {
            return false;
        }
        final boolean on = !Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        post(new Runnable() {
            @Override
            public void run() {
                if (!link.live()) {
                    return;
                }
                boolean written = link.remote.setNotifying(characteristic.service.getUuid(), characteristic.getUuid(), on);
                if (callback != null) {
                    callback.onDescriptorWrite(descriptor, written ? GATT_SUCCESS : GATT_FAILURE);
                }
            }
        });
        return true;
    }

    /** The value the app set goes to the device on the next turn; the app hears the write's outcome right after. */
    public boolean writeCharacteristic(final BluetoothGattCharacteristic characteristic) {
        final Link link = linkOf(characteristic);
        if (link == null) {
            return false;
        }
        final byte[] value = characteristic.getValue();
        post(new Runnable() {
            @Override
            public void run() {
                if (!link.live()) {
                    return;
                }
                boolean written = link.remote.write(characteristic.service.getUuid(), characteristic.getUuid(), value);
                // the callback reports the value this write sent
                characteristic.setValue(value);
                if (callback != null) {
                    callback.onCharacteristicWrite(characteristic, written ? GATT_SUCCESS : GATT_FAILURE);
                }
            }
        });
        return true;
    }

    public boolean readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        final Link link = linkOf(characteristic);
        if (link == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!link.live()) {
                    return;
                }
                byte[] value = link.remote.read(characteristic.service.getUuid(), characteristic.getUuid());
                if (value != null) {
                    characteristic.setValue(value);
                }
                if (callback != null) {
                    callback.onCharacteristicRead(characteristic, value != null ? GATT_SUCCESS : GATT_FAILURE);
                }
            }
        });
        return true;
    }

    public boolean readRemoteRssi(final BluetoothDevice device) {
        final Link link = device == null ? null : links.get(device.getAddress());
        if (link == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!link.live()) {
                    return;
                }
                if (callback != null) {
                    callback.onReadRemoteRssi(device, link.remote.rssi(), GATT_SUCCESS);
                }
            }
        });
        return true;
    }

    @Override
    public BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Framework hook for binder-backed proxies; this one has no binder, so there is nothing to attach. */
    @Override
    public void onServiceConnected(IBinder service) {
    }

    /** Framework hook for binder-backed proxies; losing it means losing the links. */
    @Override
    public void onServiceDisconnected() {
        close();
    }
}
