package com.elmevel.login_sdk;

import android.os.AsyncTask;

import com.elmevel.login_sdk.api.ChangePassword;
import com.elmevel.login_sdk.api.LoginPost2Api;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.PromptManager;
import com.elmevel.login_sdk.util.VerifyUtil;

import org.json.JSONException;

class UpdatePasswordActivity$1 extends AsyncTask {
    final UpdatePasswordActivity activity;
    private final String credentials[];

    UpdatePasswordActivity$1(UpdatePasswordActivity updatepasswordactivity, String params[]) {
        this.activity = updatepasswordactivity;
        credentials = params;
    }

    private ChangePassword requestChangePassword() {
        LoginPost2Api post2api = LoginPost2ApiImpl.getInstance(this.activity.getApplicationContext());
        ChangePassword changePassword;
        try {
            changePassword = post2api.getChangePassword(credentials);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            return null;
        }
        return changePassword;
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return requestChangePassword();
    }

    protected void onPostExecute(Object obj) {
        ChangePassword changepassword = (ChangePassword) obj;
        PromptManager.closeProgressDialog();
        Logger.i("UpdatePasswordActivity", (new StringBuilder("result  =  ")).append(changepassword).toString());
        if (changepassword != null && changepassword.getCode() == 0) {
            String s = changepassword.getCheckKey();
            LoginPreferences.getInstance(this.activity.context8).setCheckKey(s);
            PromptManager.showToast(this.activity.context8, "\u4FEE\u6539\u6210\u529F");
            this.activity.finish();
        } else if (changepassword != null) {
            PromptManager.showToast(this.activity.context8, (new StringBuilder("\u539F")).append(VerifyUtil.getMsg(changepassword.getCode())).toString());
        }
    }

    protected void onPreExecute() {
        PromptManager.showProgressDialog(this.activity.context8);
    }
}
