/*
 * Runs the logout request off the UI thread and applies the outcome to AccountActivity.
 * showProgress opens a progress dialog first, and runInBackground calls getUserLogout with the key
 * array. handleResult closes the dialog; on code 0 it clears stored login data, broadcasts
 * ".updatePedometer" with flag 1 and finishes the activity. A JSON error yields null, which is
 * only logged as a failure.
 */
package com.elmevel.login_sdk;

import android.content.Context;
import android.content.Intent;

import com.elmevel.login_sdk.api.LoginPost2Api;
import com.elmevel.login_sdk.api.UserLogout;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.PromptManager;

import org.json.JSONException;

/**
 * Sends the logout request in the background. The first argument is kept as accountActivity for
 * handling the result. The second goes to WeakAsyncTask for the network check.
 */
class LogoutTask extends BaseActivity.WeakAsyncTask
{

    private final String[] keys;

    final AccountActivity accountActivity;

    LogoutTask(AccountActivity accountActivity, BaseActivity refOwner, Context context, String[] keys)
    {
        super(refOwner,context);
        this.accountActivity = accountActivity;
        this.keys = keys;
    }

    /**
     * Returns null when the response cannot be parsed as JSON; other exceptions are not caught
     * here.
     */
    private UserLogout requestLogout(Context context)
    {
        UserLogout logout = null;
        LoginPost2Api loginPost2Api = LoginPost2ApiImpl.getInstance(context);

        try
        {
            logout = loginPost2Api.getUserLogout(keys);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return logout;
    }

    @Override
    protected final void handleResult(Object result)
    {
        UserLogout logout = (UserLogout)result;
        // The dialog closes on both outcomes, before the result is checked.
        PromptManager.closeProgressDialog();
        // Only code 0 counts as success; null or any other code leaves the stored login data and
        // the screen as they are.
        if (logout != null && logout.getCode() == 0)
        {
            PromptManager.showToast(accountActivity.context, "注销成功");
            LoginPreferences.getInstance(accountActivity.context).clearAllKey();

            Intent intent = new Intent();
            String action = accountActivity.context.getPackageName() + ".updatePedometer";
            intent.putExtra("flag", 1);
            intent.setAction(action);
            // Flag 1 marks a logout, unlike the flag 2 of sendUpdatePedometerBroadcast; only
            // receivers holding ".RECV_LOGIN" get it.
            accountActivity.sendOrderedBroadcast(intent, accountActivity.context.getPackageName() + ".RECV_LOGIN");

            accountActivity.finish();
        }
        else
        {
            Logger.i("AccountActivity", "注销失败  result = " + logout);
        }
    }

    @Override
    protected final void showProgress(Object param)
    {
        Context context = (Context)param;
        PromptManager.showProgressDialog(context);
    }

    /**
     * Overrides the Object form, so WeakAsyncTask's Context overload is never reached for this
     * task.
     */
    @Override
    protected final Object runInBackground(Object param)
    {
        Context context = (Context)param;
        return requestLogout(context);
    }
}
