package com.elmevel.login_sdk;

/**
 * Base for Sina Weibo callbacks. Both hooks do nothing, so subclasses override only what they
 * need.
 */
public class LoginActivity$SinaWeiboListener {

	final LoginActivity activity;

	public LoginActivity$SinaWeiboListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void init(boolean initSuccess) {
	}

	public void onResult() {
	}

}
