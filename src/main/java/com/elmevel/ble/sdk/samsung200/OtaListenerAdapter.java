/*
 * Bridges firmware-download events to the OTA flow. Start reports progress 0, an error forwards
 * its message to the OTA listener, and finish points the updater at the service's OTA file path
 * and starts it.
 */
package com.elmevel.ble.sdk.samsung200;

import com.elmevel.ble.sdk.download.DownloadListener;

final class OtaListenerAdapter implements DownloadListener {
	
	final GattAppService service;
	OtaListenerAdapter(final GattAppService service) {
        this.service = service;
    }
	@Override
    public final void onStart() {
        if (service.otaUpdateListener != null) {
        	service.otaUpdateListener.onOtaUpdateProgress((byte) 0);
        }
        return;
    }

	@Override
	public final void onError(final String message) {
        if (service.otaUpdateListener != null) {
            service.otaUpdateListener.onOtaGetRemoteFileFail(message);
        }
        return;
    }

	@Override
	public final void onFinish() {
        // The path is set before start so that the updater reads the file just downloaded.
        service.otaUpdater.setFilePath(service.otaFilePath);
        service.otaUpdater.start();
        
        return;
    }
}
