/*
 * Maps the BLE SDK's OTA callbacks onto the fragment's progress dialog. Start shows it, progress
 * updates it, and completion or any failure dismisses it. A remote-file failure also shows the
 * SDK's message, posted to the UI thread through ShowMessageRunnable.
 */
package com.elmevel.tonometer;

import com.elmevel.ble.sdk.OtaUpdateListener;

final class OtaProgressListener implements OtaUpdateListener {
	final BLESamsung200Fragment fragment;
	OtaProgressListener(BLESamsung200Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onOtaUpdateStart() {
		fragment.otaProgressDialog.show();
	}

	@Override
	public final void onOtaComplete() {
		fragment.otaProgressDialog.dismiss();
	}

	@Override
	public final void onOtaEnableFail() {
		fragment.otaProgressDialog.dismiss();
	}

	@Override
	public final void onOtaGetResultFail() {
		fragment.otaProgressDialog.dismiss();
	}

	@Override
	public final void onOtaGetRemoteFileFail(final String message) {
		fragment.otaProgressDialog.dismiss();
		
		fragment.getActivity().runOnUiThread(new ShowMessageRunnable(this, message));
	}

	@Override
	public final void onOtaUpdateProgress(byte progress) {
		// Progress is applied only while the dialog is showing, so updates that arrive after a
		// dismiss are dropped.
		if(fragment.otaProgressDialog.isShowing()) {
			fragment.otaProgressDialog.setProgress(progress);
		}
	}

	@Override
	public final void onOtaLaunchFail() {
		fragment.otaProgressDialog.dismiss();
	}

	@Override
	public final void onOtaWriteFail() {
		fragment.otaProgressDialog.dismiss();
	}
}
