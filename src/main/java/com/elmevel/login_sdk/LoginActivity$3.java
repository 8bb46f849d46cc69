package com.elmevel.login_sdk;

import com.elmevel.login_sdk.sina.weibo.SinaWeibo$SinaWeiboUserInfoListener;
import com.elmevel.login_sdk.util.PromptManager;

/**
 * Receives Sina Weibo user info and starts the login with platform code 2.
 */
class LoginActivity$3 implements SinaWeibo$SinaWeiboUserInfoListener {

	final LoginActivity activity;
	private final String openId;
	private final String accessToken;

	LoginActivity$3(LoginActivity activity, String openId, String accessToken) {
		this.activity = activity;
		this.openId = openId;
		this.accessToken = accessToken;
	}

	/**
	 * On error the dialog is closed and no message is shown.
	 */
	public void onError() {
		PromptManager.closeProgressDialog();
	}

	public void onSucess(String result) {
		// openId is sent first and accessToken second, matching the QQ path.
		LoginActivity.requestAuthzLogin(activity, 2, openId, accessToken, result);
	}

}
