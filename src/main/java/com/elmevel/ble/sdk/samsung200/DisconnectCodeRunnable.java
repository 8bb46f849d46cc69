package com.elmevel.ble.sdk.samsung200;

/**
 *   Runnable class for disconnection
 */
final class DisconnectCodeRunnable implements Runnable {
    final BondStateReceiver receiver;
    private final int code;
    
    
    /**
     * @param createPair
     * @param i
     */
    DisconnectCodeRunnable(final BondStateReceiver createPair, final int i) {
        this.receiver = createPair;
        this.code = i;
    }

    public final void run() {
        // Only code 10 acts. State is set to 21 before onDisconnected so the callback sees it.
        if (this.code == 10) {
            this.receiver.fragment.state = 21;
            this.receiver.fragment.onDisconnected();
        }
    }
}
