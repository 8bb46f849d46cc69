/*
 * Lets a signed-in user set a new password. Both fields are checked with VerifyUtil.checkPassword
 * and hashed with md5Hex, then ChangePasswordTask sends them with the saved device id, user id and
 * check key. The task shows a progress dialog, calls LoginPost2Api.getChangePassword off the main
 * thread and, on code 0, stores the returned check key in LoginPreferences and closes the screen.
 * A separate link opens FindPasswordActivity.
 */
package com.elmevel.login_sdk;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elmevel.login_sdk.api.ChangePassword;
import com.elmevel.login_sdk.api.LoginPost2Api;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.util.DrawableFactory;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.MD5Util;
import com.elmevel.login_sdk.util.PromptManager;
import com.elmevel.login_sdk.util.VerifyUtil;

import org.json.JSONException;

/**
 * 修改密码页面
 *
 */

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {


    private EditText passwordEditText;
    private EditText confirmPasswordEditText;
    private Button registerOkButton;
    private TextView findPasswordView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.login_account_update_password);
        setLeftRightItems(getString(R.string.login_return), null, getResources().getDrawable(R.drawable.login_ic_return), null);
        setItemClickListeners(this);

        setContentView(R.layout.login_activity_update_password);

        passwordEditText = (EditText) findViewById(R.id.login_passwordEditText);
        confirmPasswordEditText = (EditText) findViewById(R.id.login_confirmPasswordEditText);
        registerOkButton = (Button) findViewById(R.id.login_registerOKButton);
        findPasswordView = (TextView) findViewById(R.id.login_findPasswordButton);

        registerOkButton.setOnClickListener(this);
        findPasswordView.setOnClickListener(this);

        DrawableFactory.getInstance(this).setButtonDrawable(registerOkButton);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.login_itemLeftTextView == id) {
            finish();
        } else if (R.id.login_itemRightTextView == id) {
            // The right item gets no label here, and a tap on it just closes the screen.
            finish();
        } else if (R.id.login_findPasswordButton == id) {
            startActivity(new Intent(context, FindPasswordActivity.class));
            overridePendingTransition(R.anim.login_slide_right_in, R.anim.login_slide_left_out);
        } else if (R.id.login_registerOKButton == id) {
            String password = passwordEditText.getText().toString();
            String passwordConfirm = confirmPasswordEditText.getText().toString();

            // Each field's format is checked on its own. If either one fails, a toast is shown and
            // nothing is sent.
            if (!VerifyUtil.checkPassword(password)
                    || !VerifyUtil.checkPassword(passwordConfirm)) {
                PromptManager.showToast(context, "\u5bc6\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
            } else {
                // Both values are sent as MD5 hex digests, not as typed.
                password = MD5Util.md5Hex(password);
                passwordConfirm = MD5Util.md5Hex(passwordConfirm);

                String userid = LoginPreferences.getInstance(context).getUserId();
                String checkkey = LoginPreferences.getInstance(context).getCheckKey();
                String deviceId = LoginPreferences.getInstance(context).getDeviceId();
                // The positional array is passed unchanged to getChangePassword, so this order is
                // the order that method receives.
                String[] credentials = {deviceId, userid, checkkey, password, passwordConfirm};

                new ChangePasswordTask(this, credentials).execute();
            }

            // This runs after either branch, so the keyboard closes whether or not the check
            // passed.
            hideSoftInputFromWindow();
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.login_slide_top_in, R.anim.login_slide_bottom_out);
    }

    /**
     * Raw AsyncTask: onPreExecute shows the progress dialog, doInBackground runs the request off
     * the main thread, and onPostExecute closes the dialog and reports the result.
     */
    static class ChangePasswordTask extends AsyncTask {
        final UpdatePasswordActivity activity;
        private final String[] credentials;

        ChangePasswordTask(UpdatePasswordActivity activity, String[] credentials) {
            this.activity = activity;
            this.credentials = credentials;
        }

        /**
         * Returns null when the response can't be parsed as JSON. In that case onPostExecute only
         * closes the dialog and shows no message.
         */
        private ChangePassword requestChangePassword() {
            LoginPost2Api loginPost2Api = LoginPost2ApiImpl.getInstance(this.activity.getApplicationContext());
            ChangePassword changePassword;
            try {
                changePassword = loginPost2Api.getChangePassword(credentials);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return changePassword;
        }

        @Override
        protected Object doInBackground(Object params[]) {
            return requestChangePassword();
        }

        protected void onPostExecute(Object result) {
            ChangePassword changePassword = (ChangePassword) result;
            PromptManager.closeProgressDialog();
            Logger.i("UpdatePasswordActivity", "result  =  " + changePassword);
            // Code 0 means success, and the returned check key replaces the saved one for later
            // requests.
            if (changePassword != null && changePassword.getCode() == 0) {
                String checkKey = changePassword.getCheckKey();
                LoginPreferences.getInstance(this.activity.context).setCheckKey(checkKey);
                PromptManager.showToast(this.activity.context, "\u4FEE\u6539\u6210\u529F");
                this.activity.finish();
            } else if (changePassword != null) {
                // Any other code shows VerifyUtil.getMsg for that code behind a fixed prefix, and
                // the screen stays open.
                PromptManager.showToast(this.activity.context, "\u539F" + VerifyUtil.getMsg(changePassword.getCode()));
            }
        }

        protected void onPreExecute() {
            PromptManager.showProgressDialog(this.activity.context);
        }
    }
}
