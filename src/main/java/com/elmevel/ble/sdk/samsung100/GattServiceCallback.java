package com.elmevel.ble.sdk.samsung100;

import com.elmevel.ble.sdk.download.DownloadListener;

/**
 * Passes OTA file download events to the service's OTA listener and OTA service.
 */
final class GattServiceCallback implements DownloadListener {
	final GattAppService service;

	GattServiceCallback(final GattAppService service) {
		this.service = service;
	}

	@Override
	public final void onStart() {

		// The start of the download is reported to the listener as progress 0.
		byte progress = 0;
		if (this.service.otaListener != null) {
			this.service.otaListener.onOtaUpdateProgress(progress);
		}
	}

	@Override
	public final void onError(String errorMsg) {
		if (this.service.otaListener != null) {
			this.service.otaListener.onOtaGetRemoteFileFail(errorMsg);
		}
	}

	@Override
	public final void onFinish() {
		// On finish (file fully written) the OTA service gets the file path and starts the update.
		this.service.otaService
				.setFirmwarePath(this.service.otaFilePath);
		this.service.otaService.startUpdate(this.service.device);
	}
}
