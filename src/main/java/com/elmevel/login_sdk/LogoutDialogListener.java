/*
 * Handles the confirm button of the logout dialog. It reads the device id, user id and check key
 * from LoginPreferences and starts LogoutTask through executeProxy, which does nothing without a
 * network connection.
 */
package com.elmevel.login_sdk;

import android.content.DialogInterface;

class LogoutDialogListener implements DialogInterface.OnClickListener
{
    final PopupItemListener outer;

    LogoutDialogListener(PopupItemListener outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // getUserLogout receives the keys in this order: device id, user id, check key.
        String[] param = {
                LoginPreferences.getInstance(outer.activity.context).getDeviceId(),
                LoginPreferences.getInstance(outer.activity.context).getUserId(),
                LoginPreferences.getInstance(outer.activity.context).getCheckKey() };
        new LogoutTask(outer.activity, outer.activity, outer.activity.context, param).executeProxy();
    }
}
