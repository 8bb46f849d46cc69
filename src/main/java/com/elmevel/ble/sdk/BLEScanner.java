/*
 * Starts and stops a BLE device scan; implementers also inherit the shared SDK constants.
 */
package com.elmevel.ble.sdk;

public interface BLEScanner extends BeitConstants{
	void scan();
	void stopScan();
}
