package com.elmevel.tonometer;

import com.elmevel.tonometer.calc.Utils2;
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
        String url = String.format("http://www.firmware-host.example/bloc//ota/%1s/%2s/version.xml", new Object[] {
                fragment.deviceInfo.manufacturer, fragment.deviceInfo.model
        }).toLowerCase(Locale.UK);
        final FirmwareInfo info = Utils2.fetchFirmwareInfo(url);
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(fragment.deviceInfo.firmwareVersion).matches() && info.versionCode > Long.parseLong(fragment.deviceInfo.firmwareVersion)) {
            final String url2 = String.format("http://www.firmware-host.example/bloc//ota/%1s/%2s/%3s", new Object[] {
                    fragment.deviceInfo.manufacturer, fragment.deviceInfo.model, info.fileName
            }).toLowerCase(Locale.UK);
            fragment.getActivity().runOnUiThread(new GoogleOtaDialogRunnable(this, info, url2));
        }
    }

    final BLEGoogleFragment fragment;
}
