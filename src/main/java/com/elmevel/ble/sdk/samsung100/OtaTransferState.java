/*
 * Per-transfer state owned by an OtaService. The buffer is allocated only for a positive length
 * and stays null otherwise.
 */
package com.elmevel.ble.sdk.samsung100;

final class OtaTransferState {
	final OtaService gattHandler;
	byte[] data;
	byte blockIndex;
	byte retryCount;
	short length;
	byte flags;

	public OtaTransferState(OtaService gattHandler, short length) {
		this.gattHandler = gattHandler;

		if (length > 0)
			this.data = new byte[length];
		this.blockIndex = 0;
		this.retryCount = 0;
		this.length = length;
		this.flags = 0;
	}
}
