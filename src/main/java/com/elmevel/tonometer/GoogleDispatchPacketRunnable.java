/*
 * Carries one finished frame from the receive thread onto the UI thread and hands it, with the
 * receiver's fragment, to BLEGoogleFragment.handleResponse.
 */
package com.elmevel.tonometer;

final class GoogleDispatchPacketRunnable implements Runnable {
    final GoogleBleReceiveThread receiver;
    private final byte[] packet;

    GoogleDispatchPacketRunnable(GoogleBleReceiveThread receiver, byte[] packet) {
        this.receiver = receiver;
        this.packet = packet;
    }

    @Override
    public final void run() {
        try {
            BLEGoogleFragment.handleResponse(this.receiver.fragment, this.packet);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
