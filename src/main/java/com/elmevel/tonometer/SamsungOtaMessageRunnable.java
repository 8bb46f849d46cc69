/*
 * Shows one message string through showMessage on the listener's fragment.
 * SamsungOtaUpdateListener posts it to the UI thread when the remote firmware file cannot be
 * fetched.
 */
package com.elmevel.tonometer;

final class SamsungOtaMessageRunnable implements Runnable {
    final SamsungOtaUpdateListener listener;
    private final String message;

    SamsungOtaMessageRunnable(SamsungOtaUpdateListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        this.listener.fragment.showMessage(this.message);
    }
}
