/*
 * Merges the BLE SDK and login SDK constant interfaces and lists the OTA, device information and
 * UART service UUIDs as strings.
 */
package com.elmevel.tonometer;

import com.elmevel.ble.sdk.BeitConstants;
import com.elmevel.ble.sdk.UartUuids;
import com.elmevel.login_sdk.Constants;

public interface UuidConstants extends BeitConstants, UartUuids, Constants {
	String[] uuidStrings = {
			OTA_SERVICE_UUID.toString(),
			DEVICE_INFORMATION_UUID.toString(),
			uartServiceUuid.toString()
	};
}
