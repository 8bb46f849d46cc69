package com.elmevel.ble.sdk;

/**
 * BLEFragment implements this, so every such fragment must handle all three callbacks.
 */
public interface ConnectionListener {

	/**
	 * Called when connected.
	 */
	void onConnected();

	/**
	 * Called when disconnected.
	 */
	void onDisconnected();

	/**
	 * Called to request the selection of a device.
	 * 
	 * @param address Device address
	 */
	void onRequestSelectDevice(String address);

}
