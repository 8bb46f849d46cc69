package com.elmevel.ble.sdk.samsung200;

/**
 *   Runnable class for disconnection
 */
final class DisconnectCodeRunnable implements Runnable {
    final BondStateReceiver receiver;
    private final int state;
    
    
    /**
     * @param receiver
     * @param state
     */
    DisconnectCodeRunnable(final BondStateReceiver receiver, final int state) {
        this.receiver = receiver;
        this.state = state;
    }

    public final void run() {
        // Only adapter state 10 acts. State is set to 21 before onDisconnected so the callback sees it.
        if (this.state == 10) {
            this.receiver.fragment.state = 21;
            this.receiver.fragment.onDisconnected();
        }
    }
}
