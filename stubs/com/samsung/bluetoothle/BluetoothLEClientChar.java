/* Stand-in for the Samsung BLE SDK 1.0 (com.samsung.bluetoothle, present only on Samsung phones, served by no registry): only the members this app calls. */
package com.samsung.bluetoothle;

/**
 * One characteristic of a remote service. A value that came from the remote device (discovery,
 * notification) is kept as lowercase ASCII hex, the form the app decodes with BleUtils.hexToBytes;
 * a value set with setCharValue is kept as given.
 */
public class BluetoothLEClientChar {

	private final String charUuid;

	private byte[] charValue;

	private byte[] clientConfigDesc;

	BluetoothLEClientChar(String charUuid) {
		this.charUuid = charUuid;
	}

	public String getCharUUID() {
		return charUuid;
	}

	public byte[] getCharVaule() {
		return charValue;
	}

	public boolean setCharValue(byte[] value) {
		charValue = value;
		return true;
	}

	public boolean setClientConfigDesc(byte[] value) {
		clientConfigDesc = value;
		return true;
	}

	public byte[] getClientConfigDesc() {
		return clientConfigDesc;
	}

	/** Stores a value received from the remote device, as lowercase ASCII hex. */
	void setRemoteValue(byte[] raw) {
		if (raw == null) {
			charValue = null;
			return;
		}
		StringBuilder hex = new StringBuilder(raw.length * 2);
		for (byte b : raw) {
			hex.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
		}
		charValue = hex.toString().getBytes();
	}
}
