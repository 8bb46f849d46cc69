package com.elmevel.login_sdk;

import android.os.Handler;
import android.os.Message;

/**
 * Finishes the activity on any message, whatever its what or payload.
 */
class LoginActivity$1 extends Handler {

	final LoginActivity activity;

	LoginActivity$1(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finish();
	}

}
