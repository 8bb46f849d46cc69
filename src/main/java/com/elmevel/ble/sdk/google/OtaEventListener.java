package com.elmevel.ble.sdk.google;

import com.elmevel.ble.sdk.download.DownloadListener;

final class OtaEventListener implements DownloadListener {
    final GattAppService service;

    OtaEventListener(GattAppService service) {
        this.service = service;
    }


    /**
     * The start of the download is reported to the OTA listener as progress 0.
     */
    @Override
    public final void onStart() {
        if (service.otaListener != null) {
            service.otaListener.onOtaUpdateProgress((byte) 0);
        }
    }


    @Override
    public final void onError(String errorMessage) {
        if (service.otaListener != null) {
            service.otaListener.onOtaGetRemoteFileFail(errorMessage);
        }
    }

    /**
     * The finish event (file fully written) is what starts the update: the updater opens the file
     * at otaFilePath and begins sending it.
     */
    @Override
    public final void onFinish() {
        service.otaUpdater.open(service.otaFilePath);
        service.otaUpdater.start();
    }
}
