/*
 * Handles the discovery dialog's button, starting a scan or dismissing the dialog.
 */
package com.elmevel.ble.sdk.samsung100;

import android.view.View;

import com.elmevel.ble.util.BleUtils;

final class ScanButtonListener implements View.OnClickListener
{
    final DeviceDiscoveryDialogFragment fragment;

    ScanButtonListener(DeviceDiscoveryDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Scans only while cancelButton shows the beit_scan string; any other label dismisses.
        if (!this.fragment.cancelButton.getText().toString().equals(this.fragment.getString(
                BleUtils.getResourceId(this.fragment.activity, "beit_scan", "string")))) 
        {
            this.fragment.dismiss();
            return;
        }
        this.fragment.scan();
    }
}
