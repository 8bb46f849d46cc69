package com.elmevel.login_sdk;

/**
 * Runs the Sina user info request on the UI thread, because that request shows a progress dialog.
 */
class LoginActivity$2$1 implements Runnable {

	final LoginActivity$2 listener;

	LoginActivity$2$1(LoginActivity$2 listener) {
		this.listener = listener;
	}

	public void run() {
		listener.loginActivity.getUserInfoSinaWeibo();
	}

}
