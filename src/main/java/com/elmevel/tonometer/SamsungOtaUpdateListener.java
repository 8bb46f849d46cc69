/*
 * Maps OTA update callbacks onto the fragment's otaProgressDialog. Start shows the dialog,
 * progress updates its bar, and completion or any of the failure callbacks dismisses it.
 */
package com.elmevel.tonometer;

import com.elmevel.ble.sdk.OtaUpdateListener;

final class SamsungOtaUpdateListener implements OtaUpdateListener {
    final BLESamsung100Fragment fragment;

    SamsungOtaUpdateListener(BLESamsung100Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOtaUpdateStart() {
        this.fragment.otaProgressDialog.show();
    }

    @Override
    public final void onOtaComplete() {
        this.fragment.otaProgressDialog.dismiss();
    }

    @Override
    public final void onOtaEnableFail() {
        this.fragment.otaProgressDialog.dismiss();
    }

    @Override
    public final void onOtaLaunchFail() {
        this.fragment.otaProgressDialog.dismiss();
    }

    @Override
    public final void onOtaWriteFail() {
        this.fragment.otaProgressDialog.dismiss();
    }

    @Override
    public final void onOtaGetResultFail() {
        this.fragment.otaProgressDialog.dismiss();
    }

    @Override
    public final void onOtaUpdateProgress(byte progress) {
        // Progress is applied only while the dialog is showing, so a progress callback arriving
        // after a dismiss changes nothing.
        if (this.fragment.otaProgressDialog.isShowing()) {
            this.fragment.otaProgressDialog.setProgress(progress);
        }
    }

    @Override
    public final void onOtaGetRemoteFileFail(String result) {
        this.fragment.otaProgressDialog.dismiss();
        // The failure text is shown through SamsungOtaMessageRunnable on the UI thread. The
        // dismiss above runs on whichever thread delivered the callback.
        this.fragment.getActivity().runOnUiThread(new SamsungOtaMessageRunnable(this, result));
    }
}
