package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.bluetoothle.BluetoothLEClientChar;
import com.elmevel.ble.util.BleUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The OTA service 0xE010: sends a firmware image, read from an Intel HEX file, to the device.
 * Every command is one OtaTransferState whose data is written to 0xE011 as: command id, packet
 * index, payload length, payload. The commands go in this order: ID_ENABLE_OTAFU; ID_ERASE with the
 * image start address and size (4 bytes each, big-endian); ID_WRITE for each 16-byte slice of the
 * image, in order; ID_LAUNCH. Results come as notifications of 0xE012: command id, packet index,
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
	private int baseAddress;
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
		if (value != null && value.length >= 3 && value[0] == packet.data[0]
				&& value[1] == packet.blockIndex) {
			packet.flags = value[2];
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
		addPacket(ID_ENABLE_OTAFU, null);
		byte[] erase = new byte[8];
		putInt(erase, 0, baseAddress);
		putInt(erase, 4, image.length);
		addPacket(ID_ERASE, erase);
		for (int offset = 0; offset < image.length; offset += PAYLOAD_SIZE) {
			addPacket(ID_WRITE, Arrays.copyOfRange(image, offset, Math.min(offset + PAYLOAD_SIZE, image.length)));
			writeCount++;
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
		OtaTransferState packet = new OtaTransferState(this, (short) (3 + size));
		packet.blockIndex = (byte) packets.size();
		packet.data[0] = type;
		packet.data[1] = packet.blockIndex;
		packet.data[2] = (byte) size;
		if (payload != null) {
			System.arraycopy(payload, 0, packet.data, 3, size);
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
	 * Reads the data records of an Intel HEX file (types 00 data, 01 end, 02 and 04 extended
	 * address) into one image from the lowest to the highest address; gaps are 0xFF. Sets
	 * baseAddress.
	 *
	 * @return the image, or null if the file cannot be read, a record is bad or there is no data.
	 */
	private byte[] load(String path) {
		List addresses = new ArrayList();
		List datas = new ArrayList();
		int upper = 0;
		int low = Integer.MAX_VALUE;
		int high = 0;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.startsWith(":")) {
					continue;
				}
				// hexToBytes decodes lowercase digits only.
				byte[] record = BleUtils.hexToBytes(line.substring(1).toLowerCase(Locale.US).getBytes());
				int sum = 0;
				for (byte b : record) {
					sum += b;
				}
				int length = record[0] & 0xff;
				// Every byte, the checksum included, adds up to 0 modulo 256.
				if ((sum & 0xff) != 0 || line.length() != 2 * length + 11) {
					throw new IOException("bad record: " + line);
				}
				int type = record[3] & 0xff;
				if (type == 0) {
					int address = upper + ((record[1] & 0xff) << 8 | record[2] & 0xff);
					addresses.add(Integer.valueOf(address));
					datas.add(Arrays.copyOfRange(record, 4, 4 + length));
					low = Math.min(low, address);
					high = Math.max(high, address + length);
				} else if (type == 1) {
					break;
				} else if (type == 2) {
					upper = ((record[4] & 0xff) << 8 | record[5] & 0xff) << 4;
				} else if (type == 4) {
					upper = ((record[4] & 0xff) << 8 | record[5] & 0xff) << 16;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot read " + path + ": " + e);
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
		if (addresses.isEmpty()) {
			Log.e(TAG, "no data in " + path);
			return null;
		}
		byte[] result = new byte[high - low];
		Arrays.fill(result, (byte) 0xff);
		for (int i = 0; i < addresses.size(); i++) {
			byte[] data = (byte[]) datas.get(i);
			System.arraycopy(data, 0, result, ((Integer) addresses.get(i)).intValue() - low, data.length);
		}
		baseAddress = low;
		return result;
	}
}
