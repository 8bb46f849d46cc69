package com.elmevel.ble.sdk.samsung200;

import android.util.Log;

import com.elmevel.ble.sdk.BeitConstants;
import com.elmevel.ble.util.BleUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

/**
 * Sends a firmware image to the OTA service (OTA_SERVICE_UUID), one command at a time.
 * <p>
 * Each command (an OtaTransferState) is written to OTA_WRITE_CHARACTER_UUID as [command id, index,
 * data...] (at most 20 bytes): ID_ENABLE_OTAFU with the image size (4 bytes, big-endian), ID_ERASE,
 * ID_WRITE with the next 16 bytes or fewer of the image (index counts the blocks from 1), and last
 * ID_LAUNCH. When a write has completed, isResultReady reads OTA_RESULT_CHARACTER_UUID, which
 * holds [command id, status] (status 0 = done); parseResult then posts the next command on the
 * service's handler.
 * <p>
 * The image file holds the firmware as hex digits (BleUtils.hexToBytes).
 */
final class OtaUpdater implements BeitConstants {

	/** Bytes of the image per ID_WRITE command. */
	private static final int BLOCK_SIZE = 16;

	final GattAppService service;
	private String filePath;
	private byte[] firmware;
	/** Bytes of the image the device has confirmed. */
	private int offset;
	private byte blockIndex;
	/** The command sent last; state 1 while its result is awaited. */
	private OtaTransferState packet;

	OtaUpdater(final GattAppService service) {
		this.service = service;
	}

	void setFilePath(final String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Reads the image and sends ID_ENABLE_OTAFU. This runs on the service's handler, so the caller
	 * reports onOtaUpdateStart first.
	 */
	void start() {
		service.handler.post(startTask);
	}

	/**
	 * Called when a write to OTA_WRITE_CHARACTER_UUID has completed: reads the result of that
	 * command. False when the read cannot be started.
	 */
	boolean isResultReady() {
		return service.readCharacteristic(OTA_SERVICE_UUID, OTA_RESULT_CHARACTER_UUID);
	}

	/**
	 * Takes the result of the command sent last and posts the next one. Returns
	 * UPDATE_STATUS_CONTINUE while the update goes on (or no result is awaited),
	 * UPDATE_STATUS_COMPLETE_SUCCESS once the launch is confirmed, or the failure of the step whose
	 * result failed.
	 */
	short parseResult(final byte[] value) {
		if (packet == null || packet.state != 1) {
			return UPDATE_STATUS_CONTINUE;
		}
		packet.state = 0;
		if (value == null || value.length < 2 || value[0] != packet.type || value[1] != 0) {
			return failureOf(packet.type);
		}
		if (packet.type == ID_LAUNCH) {
			return UPDATE_STATUS_COMPLETE_SUCCESS;
		}
		if (packet.type == ID_WRITE) {
			offset += packet.length;
		}
		service.handler.post(nextTask);
		return UPDATE_STATUS_CONTINUE;
	}

	/** Percent of the image the device has confirmed. */
	byte getProgress() {
		if (firmware == null || firmware.length == 0) {
			return 0;
		}
		return (byte) (offset * 100L / firmware.length);
	}

	private static short failureOf(final byte type) {
		switch (type) {
		case ID_WRITE:
			return UPDATE_STATUS_WRITE_FAIL;
		case ID_LAUNCH:
			return UPDATE_STATUS_LAUNCH_FAIL;
		default:
			return UPDATE_STATUS_ENABLE_FAIL;
		}
	}

	private final Runnable startTask = new Runnable() {
		@Override
		public void run() {
			firmware = load(filePath);
			if (firmware == null) {
				if (service.otaUpdateListener != null) {
					service.otaUpdateListener.onOtaGetRemoteFileFail(filePath);
				}
				return;
			}
			offset = 0;
			blockIndex = 0;
			int size = firmware.length;
			byte[] sizeBytes = { (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size };
			if (!send(ID_ENABLE_OTAFU, sizeBytes) && service.otaUpdateListener != null) {
				service.otaUpdateListener.onOtaEnableFail();
			}
		}
	};

	/**
	 * ID_ERASE after ID_ENABLE_OTAFU, then the next block of the image, or ID_LAUNCH once all of it
	 * is written.
	 */
	private final Runnable nextTask = new Runnable() {
		@Override
		public void run() {
			// The service drops its updater on disconnect or when a new update starts.
			if (service.otaUpdater != OtaUpdater.this) {
				return;
			}
			boolean sent;
			if (packet.type == ID_ENABLE_OTAFU) {
				sent = send(ID_ERASE, new byte[0]);
			} else if (offset >= firmware.length) {
				sent = send(ID_LAUNCH, new byte[0]);
			} else {
				int length = Math.min(BLOCK_SIZE, firmware.length - offset);
				byte[] block = new byte[length];
				System.arraycopy(firmware, offset, block, 0, length);
				blockIndex++;
				sent = send(ID_WRITE, block);
			}
			if (!sent && service.otaUpdateListener != null) {
				service.otaUpdateListener.onOtaWriteFail();
			}
		}
	};

	private boolean send(final byte type, final byte[] data) {
		packet = new OtaTransferState(this, (short) data.length);
		packet.type = type;
		packet.index = blockIndex;
		if (packet.data != null) {
			System.arraycopy(data, 0, packet.data, 0, data.length);
		}
		byte[] frame = new byte[2 + data.length];
		frame[0] = type;
		frame[1] = packet.index;
		System.arraycopy(data, 0, frame, 2, data.length);
		// Set before the write: the result can come back before writeCharacteristic returns.
		packet.state = 1;
		// write type 2: with response
		boolean status = service.writeCharacteristic(OTA_SERVICE_UUID, OTA_WRITE_CHARACTER_UUID, frame, 2);
		if (!status) {
			packet.state = 0;
		}
		Log.d("GattAppService", "ota write " + Integer.toHexString(type) + " index " + (packet.index & 0xFF) + ": " + status);
		return status;
	}

	/**
	 * @return the image, or null if the file cannot be read or is not an even run of hex digits.
	 */
	private static byte[] load(final String path) {
		try {
			File file = new File(path);
			byte[] text = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(text);
			in.close();
			// hexToBytes decodes lowercase digits only.
			return BleUtils.hexToBytes(new String(text).trim().toLowerCase(Locale.US).getBytes());
		} catch (Exception e) {
			Log.e("GattAppService", "ota file " + path + ": " + e);
			return null;
		}
	}
}
