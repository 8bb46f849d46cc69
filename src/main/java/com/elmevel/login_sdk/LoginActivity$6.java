package com.elmevel.login_sdk;

import android.content.Context;
import android.content.Intent;

import com.elmevel.login_sdk.api.LoginPost2Api;
import com.elmevel.login_sdk.api.UserAuthzLogin;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.util.Logger;

import org.json.JSONException;

/**
 * Sends the third-party login in the background, then routes to the next screen on the UI thread.
 */
class LoginActivity$6 extends BaseActivity$WeakAsyncTask {
    final LoginActivity activity;
    private final String[] params;
    private final String userInfoJson;
    private final int platformCode;

    LoginActivity$6(
            LoginActivity activity,
            BaseActivity refOwner,
            Context context,
            String[] params,
            String userInfoJson,
            int platformCode) {
        super(refOwner, context);
        this.activity = activity;
        this.params = params;
        this.userInfoJson = userInfoJson;
        this.platformCode = platformCode;
    }

    /**
     * A JSONException yields null, which handleResult treats as failure.
     */
    private UserAuthzLogin requestUserAuthzLogin(Context context) {
        UserAuthzLogin userAuthzLogin;
        LoginPost2Api loginPost2Api = LoginPost2ApiImpl.getInstance(context);
        try {
            userAuthzLogin = loginPost2Api.getUserAuthzLogin(params);
        } catch (JSONException e) {
            e.printStackTrace();
            userAuthzLogin = null;
        }

        return userAuthzLogin;
    }

    @Override
    protected final void handleResult(Object result) {
        UserAuthzLogin userAuthzLogin = (UserAuthzLogin) result;
        // Only code 0 counts as success. Anything else, including null, is only logged and the
        // screen stays open.
        if (userAuthzLogin != null && userAuthzLogin.getCode() == 0) {
            // The user id and check key are stored before the broadcast and the next screen, so
            // both can see the new login.
            activity.loginPreferences.setUserId(userAuthzLogin.getUserId());
            activity.loginPreferences.setCheckKey(userAuthzLogin.getCheckKey());

            activity.sendUpdatePedometerBroadcast();

            Intent intent;
            // Only newUser == 1 goes to avatar setup, carrying the platform's user info JSON and
            // platform code. Any other value goes to the account screen.
            if (userAuthzLogin.getNewUser() == 1) {
                intent = new Intent(activity.context, UpdateAvatarActivity.class);
                intent.putExtra("data", userInfoJson);
                intent.putExtra("isNewUser", userAuthzLogin.getNewUser());
                intent.putExtra("platformCode", platformCode);
            } else {
                intent = new Intent(activity.context, AccountActivity.class);
                intent.putExtra("isNewUser", 0);
            }

            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.login_slide_right_in, -1);
            activity.finish();
        } else {
            Logger.i("LoginActivity", "授权登录失败...");
        }
    }

    @Override
    protected final Object runInBackground(Object context) {
        return requestUserAuthzLogin((Context) context);
    }
}
