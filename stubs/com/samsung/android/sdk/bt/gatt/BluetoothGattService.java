/* Stand-in for the Samsung BLE SDK 2.0 (com.samsung.android.sdk.bt.gatt, found only on Samsung phones; not served by
 * any registry): only the members this app calls, plus what BluetoothGatt builds a device's table with. */
package com.samsung.android.sdk.bt.gatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothGattService {

    private final UUID uuid;
    private final List<BluetoothGattCharacteristic> characteristics = new ArrayList<BluetoothGattCharacteristic>();

    public BluetoothGattService(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean addCharacteristic(BluetoothGattCharacteristic characteristic) {
        characteristic.service = this;
        return characteristics.add(characteristic);
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (characteristic.getUuid().equals(uuid)) {
                return characteristic;
            }
        }
        return null;
    }
}
