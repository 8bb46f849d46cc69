/*
 * Frames short payloads and writes them to the UART write characteristic, with one overload for
 * each BLE stack's GattAppService, plus a hex formatter used in the log lines. Each overload
 * builds the same frame: the byte '!', the byte 3, the payload length, then the payload itself.
 * Each overload returns the service's write result.
 */
package com.elmevel.ble.sdk;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.elmevel.ble.sdk.google.GattAppService;

public final class UartWriter implements UartUuids {

	public static String toHexString(byte[] data) {
		StringBuffer buff = new StringBuffer("[ ");
		if (data != null) {
			for (byte b : data) {
				// OR-ing with 0xFFFFFF00 forces eight hex digits, so substring(6) keeps exactly
				// two; for example, byte 0x0A becomes ffffff0a, then 0a.
				String hexValue = Integer.toHexString(b & 0xFF | 0xFFFFFF00).substring(6);
				buff.append(hexValue).append(" ");
			}
		}
		buff.append("]");
		return buff.toString();
	}

	// 3 header, 16 data
	@TargetApi(18)
	public static boolean writeUart(GattAppService service, byte[] data) {
		// A null payload or one over 16 bytes throws instead of returning false, so callers must
		// keep data at 16 bytes or fewer; a 16-byte payload gives a 19-byte frame.
		if (data == null || data.length > 16) {
			throw new RuntimeException("Data Error.");
		}
		byte[] tmp = new byte[3 + data.length];
		tmp[0] = (byte) '!';
		tmp[1] = (byte) 3;
		tmp[2] = (byte) data.length;
		System.arraycopy(data, 0, tmp, 3, data.length);

		boolean result = service.writeCharacteristic(uartServiceUuid, uartWriteUuid, tmp, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		Log.d("WIOUtils", "UART_write:" + toHexString(tmp) + "," + result);
		return result;
	}

	public static boolean writeUart(com.elmevel.ble.sdk.samsung100.GattAppService service, byte[] data) {
		if (data == null || data.length > 16) {
			throw new RuntimeException("Data Error.");
		}
		byte[] tmp = new byte[3 + data.length];
		tmp[0] = (byte) '!';
		tmp[1] = (byte) 3;
		tmp[2] = (byte) data.length;
		System.arraycopy(data, 0, tmp, 3, data.length);
		// This stack takes its write type as the literal 1 rather than a
		// BluetoothGattCharacteristic constant.
		boolean result = service.writeCharacteristic(uartServiceUuid, uartWriteUuid, tmp, 1);
		Log.d("WIOUtils", "UART_write:" + toHexString(tmp) + "," + result);
		return result;
	}

	public static boolean writeUart(com.elmevel.ble.sdk.samsung200.GattAppService service, byte[] data) {
		if (data == null || data.length > 16) {
			throw new RuntimeException("Data Error.");
		}
		byte[] tmp = new byte[3 + data.length];
		tmp[0] = (byte) '!';
		tmp[1] = (byte) 3;
		tmp[2] = (byte) data.length;
		System.arraycopy(data, 0, tmp, 3, data.length);

		boolean result = service.writeCharacteristic(uartServiceUuid, uartWriteUuid, tmp, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		Log.d("WIOUtils", "UART_write:" + toHexString(tmp) + "," + result);
		return result;

	}

}
