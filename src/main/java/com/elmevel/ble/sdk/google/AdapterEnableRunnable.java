/*
 * Second half of an adapter power cycle: posted by AdapterResetRunnable one second after
 * disabling, it turns the adapter back on if one is present.
 */
package com.elmevel.ble.sdk.google;

final class AdapterEnableRunnable implements Runnable {
    final AdapterResetRunnable resetTask;


    AdapterEnableRunnable(AdapterResetRunnable resetTask) {
        this.resetTask = resetTask;
    }



    @Override
    public final void run() {
        if (resetTask.service.bluetoothAdapter != null) {
            resetTask.service.bluetoothAdapter.enable();
        }
    }
}
