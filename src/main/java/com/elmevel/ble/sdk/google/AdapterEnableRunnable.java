package com.elmevel.ble.sdk.google;

/**
 * Second half of the power cycle: turns the adapter back on if the service still holds one.
 */
final class AdapterEnableRunnable implements Runnable {
    final AdapterResetRunnable result;


    AdapterEnableRunnable(AdapterResetRunnable miResult) {
        result = miResult;
    }



    @Override
    public final void run() {
        if (result.service.bluetoothAdapter != null) {
            result.service.bluetoothAdapter.enable();
        }
    }
}
