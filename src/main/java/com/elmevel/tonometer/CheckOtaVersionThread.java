/*
 * Checks in the background for newer firmware. It builds a version.xml URL from the device's
 * manufacturer and model, fetches it, and compares its firmware number with the device's revision.
 * When the fetched number is higher, it posts a dialog to the UI thread offering the download. The
 * host comes from the ota.deviceMakerHost system property, with a built-in default.
 */
package com.elmevel.tonometer;

import android.app.Activity;

import com.elmevel.tonometer.calc.Utils;
import com.elmevel.tonometer.ui.FirmwareInfo;

import java.util.Locale;
import java.util.regex.Pattern;

final class CheckOtaVersionThread extends Thread {

	final BLESamsung200Fragment fragment;

	CheckOtaVersionThread(BLESamsung200Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		String path = System.getProperty("ota.deviceMakerHost", "https://www.device-maker.example") + "/bloc//ota/%1s/%2s/version.xml";
		String url = String.format(path, fragment.deviceInfo.manufacturerName,
				fragment.deviceInfo.modelNumber).toLowerCase(Locale.UK);
		FirmwareInfo info = Utils.fetchFirmwareInfo(url);

		// Only an all-digit revision is compared, so parseLong cannot fail here. For example,
		// revision "105" against firmware 106 offers the update, while "1.0.5" never does.
		boolean match = Pattern.compile("[0-9]+")
				.matcher(fragment.deviceInfo.firmwareRevision).matches();
		if (match && info.firmware > Long.parseLong(fragment.deviceInfo.firmwareRevision)) {
			String pathDownload = System.getProperty("ota.deviceMakerHost", "https://www.device-maker.example") + "/bloc//ota/%1s/%2s/%3s";
			String urlDownload = String.format(pathDownload,
					fragment.deviceInfo.manufacturerName, fragment.deviceInfo.modelNumber,
					info.file).toLowerCase(Locale.UK);

			// The fragment may have been detached (screen left) while the check ran.
			Activity activity = fragment.getActivity();
			if (activity != null) {
				activity.runOnUiThread(new OtaDialogRunnable(this, info, urlDownload));
			}
		} 
	}
}
