package com.elmevel.login_sdk;

/**
 * Handles the Sina Weibo authorization callback.
 */
class LoginActivity$2 extends LoginActivity$SinaWeiboListener {

	final LoginActivity loginActivity;

	LoginActivity$2(LoginActivity loginActivity) {
		super(loginActivity);
		this.loginActivity = loginActivity;
	}

	/**
	 * This may be called off the UI thread, so the work is posted.
	 */
	public void onResult() {
		loginActivity.runOnUiThread(new LoginActivity$2$1(this));
	}

}
