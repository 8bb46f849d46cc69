package com.elmevel.ble.sdk.samsung200;

/**
 * Runnable class for disconnect
 */
final class DisconnectRunnable implements Runnable {
	
    final BondStateReceiver receiver;
    
    /**
     * @param paramReceiver
     */
    DisconnectRunnable(final BondStateReceiver paramReceiver) {
        this.receiver = paramReceiver;
    }

    @Override
    public final void run() {
        // onDisconnected is called without touching fragment.state.
        this.receiver.fragment.onDisconnected();
    }
}
