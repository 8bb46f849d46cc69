package com.elmevel.ble.sdk;

/**
 * progress is a signed byte. Values above 127 read negative unless masked with 0xFF.
 */
public interface OtaUpdateListener {
	/**
	 * Called when getting the remote update file failed.
	 * 
	 * @param filePath update file path
	 */
	void onOtaGetRemoteFileFail(String filePath);

	/**
	 * Called when OTA update started.
	 */
	void onOtaUpdateStart();
	
	/**
	 * Called when OTA write failed.
	 */
	void onOtaWriteFail();
	
	/**
	 * Called when OTA enable failed.
	 */
	void onOtaEnableFail();
	
	/**
	 * Called when OTA launch failed.
	 */
	void onOtaLaunchFail();
	
	/**
	 * Called when get OTA result failed.
	 */
	void onOtaGetResultFail();
	
	/**
	 * Called when OTA update completed.
	 */
	void onOtaComplete();

	/**
	 * Called when OTA update progress changed.
	 * 
	 * @param progress OTA progress
	 */
	void onOtaUpdateProgress(byte progress);
}
