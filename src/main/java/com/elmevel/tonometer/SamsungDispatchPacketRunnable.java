/*
 * Passes one received byte packet to BLESamsung100Fragment.handleResponse with the owner thread's
 * fragment. Any exception is printed, so none escapes run.
 */
package com.elmevel.tonometer;

final class SamsungDispatchPacketRunnable implements Runnable {
	private final byte[] data;
	final SamsungBleReceiveThread owner;

	SamsungDispatchPacketRunnable(SamsungBleReceiveThread owner,byte[] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public final void run() {
		try {
			BLESamsung100Fragment.handleResponse(owner.fragment,data);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
