/* Stand-in for the Samsung BLE SDK 2.0 (com.samsung.android.sdk.bt.gatt, found only on Samsung phones; not served by
 * any registry): only the members this app calls, plus the constructor BluetoothGatt builds a device's table with. */
package com.samsung.android.sdk.bt.gatt;

import java.util.UUID;

public class BluetoothGattDescriptor {

    public static final byte[] ENABLE_NOTIFICATION_VALUE = { 0x01, 0x00 };
    public static final byte[] ENABLE_INDICATION_VALUE = { 0x02, 0x00 };
    public static final byte[] DISABLE_NOTIFICATION_VALUE = { 0x00, 0x00 };

    private final UUID uuid;
    BluetoothGattCharacteristic characteristic;
    private byte[] value;

    public BluetoothGattDescriptor(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }
}
