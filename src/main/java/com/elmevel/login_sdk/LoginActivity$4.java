package com.elmevel.login_sdk;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.elmevel.login_sdk.util.PromptManager;

class LoginActivity$4 implements HttpCallback {

	final LoginActivity activity;

	LoginActivity$4(LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Tencent Weibo user info callback. Platform code 1 passes the access token first and the
	 * openID second.
	 */
	public void onResult(Object result) {
		ModelResult mResult = (ModelResult) result;
		if (mResult != null) {
			String access_token = activity.loginPreferences.getString(
							"ACCESS_TOKEN_WEIBO",
							"");
			String open_id = activity.loginPreferences.getString(
					"OPEN_ID_WEIBO", "");
			// getObj() is not null-checked.
			LoginActivity.requestAuthzLogin(activity, 1, access_token, open_id,
					mResult.getObj().toString());
		} else {
			PromptManager.showToastTest(activity.context, "发生异常");
			PromptManager.closeProgressDialog();
		}
	}

}
