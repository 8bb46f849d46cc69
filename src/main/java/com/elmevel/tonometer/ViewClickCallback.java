/*
 * A single-method click hook; OtaConfirmListener implements it for the OTA dialog.
 */
package com.elmevel.tonometer;

import android.view.View;

public interface ViewClickCallback {
	void handleClick(View view);
}
