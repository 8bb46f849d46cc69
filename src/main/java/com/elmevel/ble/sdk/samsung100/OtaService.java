package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.bluetoothle.BluetoothLEClientChar;
import com.elmevel.ble.util.BleUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The OTA service 0xE010: sends a firmware image to the device, read from a file that holds it as
 * hex digits (BleUtils.hexToBytes). Every command is one OtaTransferState whose data is written to
 * 0xE011 as: command id, index, data. The commands go in this order: ID_ENABLE_OTAFU with the image
 * size (4 bytes, big-endian); ID_ERASE; ID_WRITE for each 16-byte slice of the image, in order,
 * index counting the slices from 1; ID_LAUNCH. Results come as notifications of 0xE012: command id,
 * status (0 = ok). A good result sends the next command; a bad one ends the update with the
 * matching UPDATE_STATUS_* code.
 */
public class OtaService extends GattServiceWrapper {
	private static final String TAG = "OtaService";
	private static final int PAYLOAD_SIZE = 16;
	private static final byte[] ENABLE_NOTIFICATION_VALUE = { 0x01, 0x00 };

	/** True while an update runs whose results can arrive. */
	private static boolean inProgress;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String firmwarePath;
	private BluetoothDevice device;
	private byte[] image;
	private List packets;
	private int current;
	private int writeCount;
	private int writtenCount;
	private short status = UPDATE_STATUS_CONTINUE;

	public OtaService(Context context) {
		super(context, OTA_SERVICE_UUID.toString());
	}

	/**
	 * Checked when a write to 0xE011 has completed: false when its result cannot arrive.
	 */
	static boolean isInProgress() {
		return inProgress;
	}

	void setFirmwarePath(String path) {
		firmwarePath = path;
	}

	/**
	 * Reads the file and turns on the result notifications; the first command goes out when they
	 * are on. Runs on the main thread.
	 */
	void startUpdate(final BluetoothDevice device) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				begin(device);
			}
		});
	}

	/**
	 * Checks the result of the command in flight. On success the next command is written to the
	 * device and UPDATE_STATUS_CONTINUE returned, or UPDATE_STATUS_COMPLETE_SUCCESS after
	 * ID_LAUNCH. Once the update has ended, its final status is returned again.
	 */
	short handleResult(BluetoothDevice device, byte[] value) {
		if (status != UPDATE_STATUS_CONTINUE || packets == null || current < 0) {
			return status;
		}
		OtaTransferState packet = (OtaTransferState) packets.get(current);
		if (value != null && value.length >= 2 && value[0] == packet.data[0]) {
			packet.flags = value[1];
		} else {
			packet.flags = -1;
		}
		if (packet.flags != 0) {
			return end(failureOf(packet.data[0]));
		}
		if (packet.data[0] == ID_WRITE) {
			writtenCount++;
		}
		if (packet.data[0] == ID_LAUNCH) {
			return end(UPDATE_STATUS_COMPLETE_SUCCESS);
		}
		current++;
		this.device = device;
		if (!send()) {
			return end(failureOf(((OtaTransferState) packets.get(current)).data[0]));
		}
		return UPDATE_STATUS_CONTINUE;
	}

	/**
	 * Percent of the image's ID_WRITE packets the device has accepted, 0 to 100.
	 */
	byte getProgress() {
		return (byte) (writeCount == 0 ? 0 : writtenCount * 100 / writeCount);
	}

	/** The result notifications are on: the first command goes out. */
	@Override
	public void onWriteClientConfigDesc(BluetoothLEClientChar btChar, String error) {
		super.onWriteClientConfigDesc(btChar, error);
		if (packets != null && current < 0 && status == UPDATE_STATUS_CONTINUE) {
			current = 0;
			if (!send()) {
				end(failureOf(ID_ENABLE_OTAFU));
			}
		}
	}

	private void begin(BluetoothDevice device) {
		this.device = device;
		status = UPDATE_STATUS_CONTINUE;
		packets = null;
		inProgress = false;
		image = load(firmwarePath);
		if (image == null) {
			status = UPDATE_STATUS_WRITE_FAIL;
			return;
		}
		packets = new ArrayList();
		writeCount = 0;
		writtenCount = 0;
		byte[] size = new byte[4];
		putInt(size, 0, image.length);
		addPacket(ID_ENABLE_OTAFU, size);
		addPacket(ID_ERASE, null);
		for (int offset = 0; offset < image.length; offset += PAYLOAD_SIZE) {
			writeCount++;
			addPacket(ID_WRITE, Arrays.copyOfRange(image, offset, Math.min(offset + PAYLOAD_SIZE, image.length)));
		}
		addPacket(ID_LAUNCH, null);
		current = -1;
		BluetoothLEClientChar result = getCharbyUUID(device, OTA_RESULT_CHARACTER_UUID.toString());
		if (result != null) {
			result.setClientConfigDesc(ENABLE_NOTIFICATION_VALUE);
			inProgress = writeClientConfigDesc(result) == 0 && registerWatcher();
		}
		if (!inProgress) {
			// no result can arrive: the first write reports it
			current = 0;
			send();
		}
	}

	private short end(short result) {
		status = result;
		inProgress = false;
		return result;
	}

	private boolean send() {
		OtaTransferState packet = (OtaTransferState) packets.get(current);
		BluetoothLEClientChar command = getCharbyUUID(device, OTA_WRITE_CHARACTER_UUID.toString());
		Log.d(TAG, "write " + packet.data[0] + " #" + packet.blockIndex);
		if (command == null) {
			return false;
		}
		command.setCharValue(packet.data);
		return writeCharValue(command, 1) == 0;
	}

	private static short failureOf(byte type) {
		if (type == ID_ENABLE_OTAFU) {
			return UPDATE_STATUS_ENABLE_FAIL;
		} else if (type == ID_LAUNCH) {
			return UPDATE_STATUS_LAUNCH_FAIL;
		}
		return UPDATE_STATUS_WRITE_FAIL;
	}

	private void addPacket(byte type, byte[] payload) {
		int size = payload == null ? 0 : payload.length;
		OtaTransferState packet = new OtaTransferState(this, (short) (2 + size));
		packet.blockIndex = (byte) writeCount;
		packet.data[0] = type;
		packet.data[1] = packet.blockIndex;
		if (payload != null) {
			System.arraycopy(payload, 0, packet.data, 2, size);
		}
		packets.add(packet);
	}

	private static void putInt(byte[] bytes, int offset, int value) {
		bytes[offset] = (byte) (value >> 24);
		bytes[offset + 1] = (byte) (value >> 16);
		bytes[offset + 2] = (byte) (value >> 8);
		bytes[offset + 3] = (byte) value;
	}

	/**
	 * @return the image, or null if the file cannot be read.
	 */
	private static byte[] load(String path) {
		try {
			File file = new File(path);
			byte[] text = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(text);
			in.close();
			// hexToBytes decodes lowercase digits only.
			return BleUtils.hexToBytes(new String(text).trim().toLowerCase(Locale.US).getBytes());
		} catch (Exception e) {
			Log.e(TAG, "cannot read " + path + ": " + e);
			return null;
		}
	}
}
