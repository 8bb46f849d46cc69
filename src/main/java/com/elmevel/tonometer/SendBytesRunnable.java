package com.elmevel.tonometer;

final class SendBytesRunnable implements Runnable {
	private final byte[] data;
	final SamsungBleReceiveThread owner;

	SendBytesRunnable(SamsungBleReceiveThread owner,byte[] data) {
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
