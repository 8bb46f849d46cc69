/*
 * Shows one message string through showMessage on the listener's fragment. GoogleOtaUpdateListener
 * posts it to the UI thread when the remote firmware file cannot be fetched.
 */
package com.elmevel.tonometer;

final class GoogleOtaMessageRunnable implements Runnable {
    final GoogleOtaUpdateListener listener;
    private final String message;

    GoogleOtaMessageRunnable(GoogleOtaUpdateListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        this.listener.fragment.showMessage(this.message);
    }
}
