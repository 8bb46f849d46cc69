/*
 * Builds and shows an AlertDialogFragment offering a firmware update. Its message fills the
 * available_firmware format with the firmware's name, number and description, in that order. The
 * attached click listener keeps the url so the positive button can start the update.
 */
package com.elmevel.tonometer;

import com.elmevel.tonometer.ui.FirmwareInfo;

final class SamsungOtaDialogRunnable implements Runnable {
    final SamsungOtaVersionChecker owner;
    private final FirmwareInfo versionInfo;
    private final String url;

    SamsungOtaDialogRunnable(SamsungOtaVersionChecker versionChecker, FirmwareInfo firmwareInfo, String downloadUrl) {
        this.owner = versionChecker;
        this.versionInfo = firmwareInfo;
        this.url = downloadUrl;
    }

    @Override
    public final void run() {
        // Every string and the fragment manager come from the owner's fragment, so it has to be
        // attached to an activity when this runs.
        new AlertDialogFragment(this.owner.fragment.getString(R.string.ota_available),
                                String.format(this.owner.fragment.getString(R.string.available_firmware), versionInfo.name, versionInfo.firmware, versionInfo.description),
                                this.owner.fragment.getString(R.string.ok), this.owner.fragment.getString(R.string.cancel),
                                new SamsungOtaDialogClickListener(this, url)).show(owner.fragment.getFragmentManager(), "OtaAlertDialogFragment");
    }
}
