/*
 * Background thread that looks up the newest firmware for the connected device and, if it is newer
 * than the device's own, asks the UI to offer the download. The host comes from the
 * ota.firmwareHost system property when set, and both URLs are lowercased with Locale.UK.
 */
package com.elmevel.tonometer;

import android.app.Activity;

import com.elmevel.tonometer.calc.Utils;
import com.elmevel.tonometer.ui.FirmwareInfo;

import java.util.Locale;
import java.util.regex.Pattern;

final class FirmwareVersionChecker extends Thread {

    FirmwareVersionChecker(BLEGoogleFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String url = String.format(System.getProperty("ota.firmwareHost", "https://www.firmware-host.example") + "/bloc//ota/%1s/%2s/version.xml", new Object[] {
                fragment.deviceInfo.manufacturerName, fragment.deviceInfo.modelNumber
        }).toLowerCase(Locale.UK);
        final FirmwareInfo info = Utils.fetchFirmwareInfo(url);
        Pattern pattern = Pattern.compile("[0-9]+");
        // The digits-only check keeps parseLong from throwing: a revision of "12" against a
        // fetched 13 opens the dialog, while "1.2" or an empty revision skips it.
        if (pattern.matcher(fragment.deviceInfo.firmwareRevision).matches() && info.firmware > Long.parseLong(fragment.deviceInfo.firmwareRevision)) {
            final String downloadUrl = String.format(System.getProperty("ota.firmwareHost", "https://www.firmware-host.example") + "/bloc//ota/%1s/%2s/%3s", new Object[] {
                    fragment.deviceInfo.manufacturerName, fragment.deviceInfo.modelNumber, info.file
            }).toLowerCase(Locale.UK);
            // The fragment may have been detached (screen left) while the check ran.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new GoogleOtaDialogRunnable(this, info, downloadUrl));
            }
        }
    }

    final BLEGoogleFragment fragment;
}
