/*
 * Mutable record tied to an OtaUpdater, with all fields starting at zero.
 */
package com.elmevel.ble.sdk.google;

final class OtaPacket {
    final OtaUpdater owner;
    byte status;
    byte type;
    byte[] data;
    short length;
    byte index;

    public OtaPacket(OtaUpdater ota, short size) {
        owner = ota;
        status = 0;
        type = 0;
        // A size of 0 or less leaves data null while length still records size.
        if (size > 0) {
            data = new byte[size];
        }
        length = size;
        index = 0;
    }
}
