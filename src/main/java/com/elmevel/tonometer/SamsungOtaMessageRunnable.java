package com.elmevel.tonometer;

final class SamsungOtaMessageRunnable implements Runnable {
    final SamsungOtaUpdateListener listener;
    private final String message;

    SamsungOtaMessageRunnable(SamsungOtaUpdateListener samsungOtaUpdateListener, String message) {
        this.listener = samsungOtaUpdateListener;
        this.message = message;
    }

    @Override
    public final void run() {
        this.listener.fragment.showMessage(this.message);
    }
}
