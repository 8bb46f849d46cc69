/*
 * Process-wide int; BluetoothStateReceiver hides its connection text when it is 2.
 */
package com.elmevel.tonometer;

public final class StateHolder {
	public static int state;
}
