/*
 * Custom UART-style GATT service UUID and three characteristic UUIDs on the Bluetooth base UUID;
 * UartWriter writes to the service and write ones.
 */
package com.elmevel.ble.sdk;

import java.util.UUID;

public interface UartUuids {

	public final static UUID uartServiceUuid = UUID.fromString("0000d100-0000-1000-8000-00805f9b34fb");
	public final static UUID uartWriteUuid = UUID.fromString("0000d101-0000-1000-8000-00805f9b34fb");
	public final static UUID uartReadUuid = UUID.fromString("0000d102-0000-1000-8000-00805f9b34fb");
	public final static UUID uartExtraUuid = UUID.fromString("0000d103-0000-1000-8000-00805f9b34fb");

}
