/*
 * Shows the confirmation dialog for new firmware on the UI thread. Its message fills the firmware
 * name, version and description into a string resource, and the positive button's listener carries
 * the download URL.
 */
package com.elmevel.tonometer;

import com.elmevel.tonometer.ui.FirmwareInfo;

final class OtaDialogRunnable implements Runnable {
	private final String downloadUrl;
	private final FirmwareInfo versionInfo;
	final CheckOtaVersionThread owner;
	OtaDialogRunnable(CheckOtaVersionThread owner, FirmwareInfo versionInfo, String downloadUrl) {
		this.owner = owner;
		this.versionInfo = versionInfo;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public final void run() {
		AlertDialogFragment fragment = new AlertDialogFragment(
				owner.fragment.getString(R.string.firmware_updates) , 
				String.format(owner.fragment.getString(R.string.new_firmware_is_available),
						versionInfo.name, 
						versionInfo.firmware, 
						versionInfo.description)
				, owner.fragment.getString(R.string.ok), owner.fragment.getString(R.string.cancel), new OtaConfirmListener(this, downloadUrl));
		// This uses the fragment's own fragment manager; the tag lets the dialog be found again
		// later.
		fragment.show(owner.fragment.getFragmentManager(), "OtaAlertDialogFragment");
	}
}
