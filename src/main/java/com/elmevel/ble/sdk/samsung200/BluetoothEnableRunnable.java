/*
 * Second half of an adapter restart: the reset runnable posts this after disabling the adapter,
 * and it turns the adapter back on through that runnable's service.
 */
package com.elmevel.ble.sdk.samsung200;

final class BluetoothEnableRunnable implements Runnable {
	
    final BluetoothResetRunnable resetRunnable;
    
    /**
     * invokes the bluetooth adapter to enable it
     * @param resetRunnable
     */
    BluetoothEnableRunnable(final BluetoothResetRunnable resetRunnable) {
        this.resetRunnable = resetRunnable;
    }

    public final void run() {
        if(this.resetRunnable.service.bluetoothAdapter != null) {
        	this.resetRunnable.service.bluetoothAdapter.enable();
        }
    }
}
