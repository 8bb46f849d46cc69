/* Stand-in for the Samsung BLE SDK 2.0 (com.samsung.android.sdk.bt.gatt, found only on Samsung phones; not served by
 * any registry): only the members this app calls. There is no radio: the other end of every link is a
 * RemoteDevice that a stand-in device plugs in with addRemoteDevice (the seam below); the bytes the app writes
 * go to it, and what it answers or notifies comes back through the app's BluetoothGattCallback. */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BluetoothGatt implements BluetoothProfile {

    /**
     * The seam: a device in range, seen from the phone. It answers scans, owns a GATT table built
     * from the classes of this package, and gets every read and write the app makes on it.
     */
    public interface RemoteDevice {
        String getAddress();

        int getRssi();

        /** Advertising data of a scan result: AD structures (length, type, data...). */
        byte[] getScanRecord();

        List<BluetoothGattService> getServices();

        /** Told when a link to it comes up (true) or goes down (false). */
        void onConnectionStateChange(boolean connected);

        /** The value read; null fails the read. */
        byte[] onCharacteristicRead(BluetoothGattCharacteristic characteristic);

        /** The bytes the app wrote; false fails the write. */
        boolean onCharacteristicWrite(BluetoothGattCharacteristic characteristic, byte[] value);

        /** The bytes the app wrote to a descriptor (e.g. the client configuration); false fails the write. */
        boolean onDescriptorWrite(BluetoothGattDescriptor descriptor, byte[] value);
    }

    private static final int GATT_SUCCESS = 0;
    private static final int GATT_FAILURE = 257;

    private static final Map<String, RemoteDevice> remoteDevices = new LinkedHashMap<String, RemoteDevice>();
    private static final List<BluetoothGatt> proxies = new ArrayList<BluetoothGatt>();

    private final Map<String, BluetoothDevice> connected = new LinkedHashMap<String, BluetoothDevice>();
    private final Set<String> discovered = new HashSet<String>();
    private final Set<BluetoothGattCharacteristic> notifying = new HashSet<BluetoothGattCharacteristic>();
    private BluetoothGattCallback callback;
    private boolean scanning;

    BluetoothGatt() {
        proxies.add(this);
    }

    /** A device comes into range. */
    public static void addRemoteDevice(RemoteDevice remote) {
        remoteDevices.put(remote.getAddress(), remote);
    }

    /** A device goes out of range: every link to it drops. */
    public static void removeRemoteDevice(RemoteDevice remote) {
        remoteDevices.remove(remote.getAddress());
        for (BluetoothGatt gatt : new ArrayList<BluetoothGatt>(proxies)) {
            gatt.dropLink(remote, remote.getAddress());
        }
    }

    /**
     * The device sends value on characteristic (a notification or indication): every proxy linked
     * to it that enabled the characteristic gets onCharacteristicChanged.
     */
    public static void notifyRemoteValue(RemoteDevice remote, final BluetoothGattCharacteristic characteristic,
            final byte[] value) {
        for (final BluetoothGatt gatt : proxies) {
            if (gatt.connected.containsKey(remote.getAddress()) && gatt.notifying.contains(characteristic)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        characteristic.setValue(value);
                        if (gatt.callback != null) {
                            gatt.callback.onCharacteristicChanged(characteristic);
                        }
                    }
                });
            }
        }
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static BluetoothDevice deviceOf(String address) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    /** The linked device whose table holds characteristic, or null. */
    private RemoteDevice ownerOf(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return null;
        }
        for (String address : connected.keySet()) {
            RemoteDevice remote = remoteDevices.get(address);
            if (remote != null && remote.getServices().contains(characteristic.service)) {
                return remote;
            }
        }
        return null;
    }

    private void dropLink(RemoteDevice remote, String address) {
        final BluetoothDevice device = connected.remove(address);
        if (device == null) {
            return;
        }
        discovered.remove(address);
        if (remote != null) {
            for (BluetoothGattService service : remote.getServices()) {
                for (BluetoothGattCharacteristic characteristic : new ArrayList<BluetoothGattCharacteristic>(notifying)) {
                    if (characteristic.service == service) {
                        notifying.remove(characteristic);
                    }
                }
            }
            remote.onConnectionStateChange(false);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConnectionStateChange(device, GATT_SUCCESS, STATE_DISCONNECTED);
                }
            }
        });
    }

    void close() {
        callback = null;
        scanning = false;
        for (String address : new ArrayList<String>(connected.keySet())) {
            dropLink(remoteDevices.get(address), address);
        }
        proxies.remove(this);
    }

    public boolean registerApp(BluetoothGattCallback callback) {
        this.callback = callback;
        return true;
    }

    public void unregisterApp() {
        callback = null;
    }

    public boolean startScan() {
        if (callback == null) {
            return false;
        }
        scanning = true;
        for (final RemoteDevice remote : remoteDevices.values()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (scanning && callback != null) {
                        callback.onScanResult(deviceOf(remote.getAddress()), remote.getRssi(), remote.getScanRecord());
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

    /** Links to device if it is in range; the result comes to onConnectionStateChange. */
    public boolean connect(final BluetoothDevice device, boolean autoConnect) {
        RemoteDevice remote = remoteDevices.get(device.getAddress());
        if (callback == null || remote == null) {
            return false;
        }
        if (!connected.containsKey(device.getAddress())) {
            connected.put(device.getAddress(), device);
            remote.onConnectionStateChange(true);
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

    public void cancelConnection(BluetoothDevice device) {
        if (device != null) {
            dropLink(remoteDevices.get(device.getAddress()), device.getAddress());
        }
    }

    @Override
    public int getConnectionState(BluetoothDevice device) {
        return device != null && connected.containsKey(device.getAddress()) ? STATE_CONNECTED : STATE_DISCONNECTED;
    }

    @Override
    public List<BluetoothDevice> getConnectedDevices() {
        return new ArrayList<BluetoothDevice>(connected.values());
    }

    @Override
    public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
        List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
        for (String address : remoteDevices.keySet()) {
            BluetoothDevice device = connected.containsKey(address) ? connected.get(address) : deviceOf(address);
            for (int state : states) {
                if (state == getConnectionState(device)) {
                    devices.add(device);
                    break;
                }
            }
        }
        return devices;
    }

    public boolean discoverServices(final BluetoothDevice device) {
        if (device == null || !connected.containsKey(device.getAddress())) {
            return false;
        }
        discovered.add(device.getAddress());
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onServicesDiscovered(device, GATT_SUCCESS);
                }
            }
        });
        return true;
    }

    /** The services found by discoverServices (empty before). */
    public List<BluetoothGattService> getServices(BluetoothDevice device) {
        List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
        if (device != null && discovered.contains(device.getAddress())
                && remoteDevices.containsKey(device.getAddress())) {
            services.addAll(remoteDevices.get(device.getAddress()).getServices());
        }
        return services;
    }

    public BluetoothGattService getService(BluetoothDevice device, UUID uuid) {
        for (BluetoothGattService service : getServices(device)) {
            if (service.getUuid().equals(uuid)) {
                return service;
            }
        }
        return null;
    }

    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (ownerOf(characteristic) == null) {
            return false;
        }
        if (enable) {
            notifying.add(characteristic);
        } else {
            notifying.remove(characteristic);
        }
        return true;
    }

    /** The device gets the value when the write goes out; the app hears of it right after. */
    public boolean writeDescriptor(final BluetoothGattDescriptor descriptor) {
        final RemoteDevice remote = ownerOf(descriptor.getCharacteristic());
        if (remote == null) {
            return false;
        }
        final byte[] value = descriptor.getValue();
        post(new Runnable() {
            @Override
            public void run() {
                boolean written = remote.onDescriptorWrite(descriptor, value);
                if (callback != null) {
                    callback.onDescriptorWrite(descriptor, written ? GATT_SUCCESS : GATT_FAILURE);
                }
            }
        });
        return true;
    }

    public boolean writeCharacteristic(final BluetoothGattCharacteristic characteristic) {
        final RemoteDevice remote = ownerOf(characteristic);
        if (remote == null) {
            return false;
        }
        final byte[] value = characteristic.getValue();
        post(new Runnable() {
            @Override
            public void run() {
                boolean written = remote.onCharacteristicWrite(characteristic, value);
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
        final RemoteDevice remote = ownerOf(characteristic);
        if (remote == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                byte[] value = remote.onCharacteristicRead(characteristic);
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
        final RemoteDevice remote = device == null || !connected.containsKey(device.getAddress()) ? null
                : remoteDevices.get(device.getAddress());
        if (remote == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onReadRemoteRssi(device, remote.getRssi(), GATT_SUCCESS);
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
