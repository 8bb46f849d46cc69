/*
 * Background thread that fetches firmware info for the connected device from a remote version.xml.
 * When that firmware number is higher than the device's numeric revision, it posts a
 * SamsungOtaDialogRunnable to the UI thread offering the update file.
 */
package com.elmevel.tonometer;

import android.app.Activity;

import com.elmevel.tonometer.calc.Utils;
import com.elmevel.tonometer.ui.FirmwareInfo;

import java.util.Locale;
import java.util.regex.Pattern;

final class SamsungOtaVersionChecker extends Thread {
    final BLESamsung100Fragment fragment;

    SamsungOtaVersionChecker(BLESamsung100Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The address joins the ota.firmwareHost system property, or a built-in default, with the
        // manufacturer name and model number. The whole string is then lower-cased with Locale.UK.
        FirmwareInfo versionInfo = Utils.fetchFirmwareInfo(String.format(System.getProperty("ota.firmwareHost", "https://www.firmware-host.example") + "/bloc//ota/%1s/%2s/version.xml", this.fragment.deviceInfo.manufacturerName, this.fragment.deviceInfo.modelNumber).toLowerCase(Locale.UK));
        // A firmwareRevision is compared, as a long, only if it is made entirely of digits; any
        // other revision never triggers an offer. For example, revision 12 with fetched firmware
        // 13 offers an update, while 13 with 13 does not.
        if (Pattern.compile("[0-9]+").matcher(this.fragment.deviceInfo.firmwareRevision).matches() && versionInfo.firmware > Long.parseLong(this.fragment.deviceInfo.firmwareRevision)) {
            // The download url uses the same base and path, ending with the file name from the
            // fetched info.
            final String url = String.format(System.getProperty("ota.firmwareHost", "https://www.firmware-host.example") + "/bloc//ota/%1s/%2s/%3s", new Object[]{this.fragment.deviceInfo.manufacturerName, this.fragment.deviceInfo.modelNumber, versionInfo.file}).toLowerCase(Locale.UK);
            // The fragment may have been detached (screen left) while the check ran.
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new SamsungOtaDialogRunnable(this, versionInfo, url));
            }
        }
    }
}
