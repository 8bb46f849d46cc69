/*
 * Maps OTA update callbacks onto the fragment's otaDialog. Start shows the dialog, progress
 * updates its bar, and completion or any of the failure callbacks dismisses it.
 */
package com.elmevel.tonometer;

import com.elmevel.ble.sdk.OtaUpdateListener;

final class GoogleOtaUpdateListener implements OtaUpdateListener {
    final BLEGoogleFragment fragment;

    GoogleOtaUpdateListener(BLEGoogleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOtaUpdateStart() {
        this.fragment.otaDialog.show();
    }

    @Override
    public final void onOtaComplete() {
        this.fragment.otaDialog.dismiss();
    }

    @Override
    public final void onOtaEnableFail() {
        this.fragment.otaDialog.dismiss();
    }

    @Override
    public final void onOtaLaunchFail() {
        this.fragment.otaDialog.dismiss();
    }

    @Override
    public final void onOtaWriteFail() {
        this.fragment.otaDialog.dismiss();
    }

    @Override
    public final void onOtaGetResultFail() {
        this.fragment.otaDialog.dismiss();
    }

    @Override
    public final void onOtaUpdateProgress(byte progress) {
        // Progress is applied only while the dialog is showing, so progress arriving after a
        // dismiss is ignored.
        if (this.fragment.otaDialog.isShowing()) {
            this.fragment.otaDialog.setProgress(progress);
        }
    }

    @Override
    public final void onOtaGetRemoteFileFail(String result) {
        this.fragment.otaDialog.dismiss();
        // The failure text is shown through GoogleOtaMessageRunnable on the UI thread. The dismiss
        // above runs on whichever thread delivered the callback.
        this.fragment.getActivity().runOnUiThread(new GoogleOtaMessageRunnable(this, result));
    }
}
