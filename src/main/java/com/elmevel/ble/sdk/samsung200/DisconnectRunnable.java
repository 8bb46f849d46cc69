/*
 * Forwards a disconnect to the receiver's fragment without changing its state field, unlike the
 * adapter-state variant, which sets the state first.
 */
package com.elmevel.ble.sdk.samsung200;

/**
 * Runnable class for disconnect
 */
final class DisconnectRunnable implements Runnable {
	
    final BondStateReceiver receiver;
    
    /**
     * @param receiver
     */
    DisconnectRunnable(final BondStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        this.receiver.fragment.onDisconnected();
    }
}
