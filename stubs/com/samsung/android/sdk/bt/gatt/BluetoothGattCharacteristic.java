/* Stand-in for the Samsung BLE SDK 2.0 (com.samsung.android.sdk.bt.gatt, found only on Samsung phones; not served by
 * any registry): only the members this app calls, plus what BluetoothGatt builds a device's table with. */
package com.samsung.android.sdk.bt.gatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothGattCharacteristic {

    private final UUID uuid;
    BluetoothGattService service;
    private final List<BluetoothGattDescriptor> descriptors = new ArrayList<BluetoothGattDescriptor>();
    private int writeType = 2;
    private byte[] value;

    public BluetoothGattCharacteristic(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean addDescriptor(BluetoothGattDescriptor descriptor) {
        descriptor.characteristic = this;
        return descriptors.add(descriptor);
    }

    public BluetoothGattDescriptor getDescriptor(UUID uuid) {
        for (BluetoothGattDescriptor descriptor : descriptors) {
            if (descriptor.getUuid().equals(uuid)) {
                return descriptor;
            }
        }
        return null;
    }

    public int getWriteType() {
        return writeType;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }

    /**
     * Stores value at offset in the size the format gives (its low nibble, e.g. 17 = uint8 is one
     * byte), little-endian, growing the value if it is too short.
     */
    public boolean setValue(int value, int formatType, int offset) {
        int size = formatType & 0xF;
        if (this.value == null || this.value.length < offset + size) {
            byte[] grown = new byte[offset + size];
            if (this.value != null) {
                System.arraycopy(this.value, 0, grown, 0, this.value.length);
            }
            this.value = grown;
        }
        for (int i = 0; i < size; i++) {
            this.value[offset + i] = (byte) (value >> (8 * i));
        }
        return true;
    }
}
