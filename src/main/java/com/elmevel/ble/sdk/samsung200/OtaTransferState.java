/*
 * Plain holder for one OTA transfer step, tied to its updater.
 */
package com.elmevel.ble.sdk.samsung200;

final class OtaTransferState {
    final OtaUpdater otaManager;
    byte[] data;
    
	byte state;
    byte type;
    byte index;
    short length;
    
    public OtaTransferState(final OtaUpdater otaManager, final short length) {
        this.otaManager = otaManager;
        // A length of zero or less leaves data null, so readers must check it.
        if (length > 0) {
            this.data = new byte[length];
        }
        this.type = 0;
        this.index = 0;
        this.length = length;
        this.state = 0;
    }
}
