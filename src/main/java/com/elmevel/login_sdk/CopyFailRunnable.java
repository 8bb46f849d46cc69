/*
 * Posted to the UI thread by CityDbCopyThread when copying throws; shows the copy-failed toast
 * through PromptManager with the application context.
 */
package com.elmevel.login_sdk;

import com.elmevel.login_sdk.util.PromptManager;

class CopyFailRunnable implements Runnable
{
    final CityDbCopyThread outer;

    CopyFailRunnable(CityDbCopyThread outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()
    {
        PromptManager.showToastTest(outer.activity.getApplicationContext(), "拷贝数据库失败");
    }
}
