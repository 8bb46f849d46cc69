/*
 * Posted to the UI thread by CityDbCopyThread once the asset is fully written; shows the
 * copy-succeeded toast through PromptManager with the application context.
 */
package com.elmevel.login_sdk;

import com.elmevel.login_sdk.util.PromptManager;

class CopySuccessRunnable implements Runnable
{
    final CityDbCopyThread outer;

    CopySuccessRunnable(CityDbCopyThread outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()
    {
        PromptManager.showToastTest(outer.activity.getApplicationContext(), "拷贝数据库成功");
    }
}
