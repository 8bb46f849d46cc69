/*
 * Starts the OTA update with the stored URL when the dialog's positive button is clicked. It
 * reaches the fragment through OtaDialogRunnable and CheckOtaVersionThread; other clicks do
 * nothing.
 */
package com.elmevel.tonometer;

import android.view.View;

final class OtaConfirmListener implements ViewClickCallback {
	private final String downloadUrl;

	final OtaDialogRunnable owner;
	OtaConfirmListener(OtaDialogRunnable owner, String downloadUrl) {
		this.owner = owner;
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	public final void handleClick(View v) {
		switch (v.getId()) {
		case R.id.afTextViewPositive:
			owner.owner.fragment.startOtaUpdate(downloadUrl);
			break;

		default:
			break;
		}
	}
}
