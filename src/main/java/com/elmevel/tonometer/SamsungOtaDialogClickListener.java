/*
 * Click handler for the firmware-update dialog. The positive button starts the OTA update on the
 * fragment reached through task.owner, using the download url captured at construction.
 */
package com.elmevel.tonometer;

import android.view.View;

final class SamsungOtaDialogClickListener implements ViewClickCallback {
    final SamsungOtaDialogRunnable task;
    private final String url;

    SamsungOtaDialogClickListener(SamsungOtaDialogRunnable task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void handleClick(View v) {
        switch (v.getId()) {
            case R.id.afTextViewPositive:
                BLESamsung100Fragment.startOtaUpdate(this.task.owner.fragment, this.url);
                return;
            // Any other view, such as the cancel button, does nothing.
            default:
                return;
        }
    }
}
