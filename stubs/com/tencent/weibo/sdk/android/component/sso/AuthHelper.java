/* Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android, not served by any registry): only the members this app calls. */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.api.util.Util;

import java.util.UUID;

/**
 * Sign-in through the Tencent Weibo app for the app key last registered. Here the sign-in always
 * passes: the token carries a fresh access token and the installation's openID, and the answer
 * arrives on the main thread.
 */
public class AuthHelper {

	private static final long EXPIRES_IN_SECONDS = 604800L;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static long appKey;

	private static OnAuthListener listener;

	public static void register(Context context, long appKey, String appSecret, OnAuthListener listener) {
		AuthHelper.appKey = appKey;
		AuthHelper.listener = listener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	/**
	 * Signs in and tells the registered listener; without one nothing happens.
	 */
	public static void auth(final Context context, final String name) {
		final OnAuthListener authListener = listener;
		if (authListener == null) {
			return;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				WeiboToken token = new WeiboToken();
				token.accessToken = UUID.randomUUID().toString().replace("-", "");
				token.expiresIn = EXPIRES_IN_SECONDS;
				token.openID = Util.openIdFor(context, String.valueOf(appKey));
				authListener.onAuthPassed(name, token);
			}
		});
	}
}
