package com.elmevel.login_sdk;

import android.content.Context;
import android.content.Intent;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.elmevel.login_sdk.util.PromptManager;

/**
 * Handles the Tencent Weibo SSO result and saves the token under the keys loadTencentWeiboUserInfo
 * reads.
 */
class LoginActivity$5 implements OnAuthListener {

	final LoginActivity activity;
	private final Context context;

	LoginActivity$5(LoginActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Failure only shows the result code, and no retry is made.
	 */
	public void onAuthFail(int result, String err) {
		PromptManager.showToastTest(activity.context, (new StringBuilder(
				"result : ")).append(result).toString());
	}

	public void onAuthPassed(String name, WeiboToken token) {
		PromptManager.showToastTest(activity.context, "passed");
		// ACCESS_TOKEN and OPEN_ID must be saved before loadTencentWeiboUserInfo runs, or it asks
		// the user to authorize again.
		Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
		Util.saveSharePersistent(context, "EXPIRES_IN",
				String.valueOf(token.expiresIn));
		Util.saveSharePersistent(context, "OPEN_ID", token.openID);
		// No refresh token is kept; an empty string is stored.
		Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
		Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig()
				.getProperty("APP_KEY"));
		// Stored in seconds; for example, 1700000000123 ms becomes "1700000000".
		Util.saveSharePersistent(context, "AUTHORIZETIME",
				String.valueOf(System.currentTimeMillis() / 1000L));
		activity.loadTencentWeiboUserInfo();
	}

	/**
	 * Without the app installed, the web Authorize screen is used instead. Request code 1 makes
	 * onActivityResult load user info afterwards.
	 */
	public void onWeiBoNotInstalled() {
		PromptManager.showToastTest(activity.context, "onWeiBoNotInstalled");
		Intent i = new Intent(activity.context, Authorize.class);
		activity.startActivityForResult(i, 1);
	}

	/**
	 * Same fallback as when the app is not installed.
	 */
	public void onWeiboVersionMisMatch() {
		PromptManager.showToastTest(activity.context, "onWeiboVersionMisMatch");
		Intent i = new Intent(activity.context, Authorize.class);
		activity.startActivityForResult(i, 1);
	}

}
