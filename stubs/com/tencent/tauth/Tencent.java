/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.open; not served by any registry): only the members this app calls. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ sign-in for one app id. Here the sign-in always succeeds: the user's openid is derived from
 * the app id and the package name, so the same installation signs in as the same user each time,
 * and each sign-in gets a fresh access token. Answers arrive on the main thread, as from the real
 * sign-in screen.
 */
public class Tencent {

	private final String appId;

	private final Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private String openId;

	private String accessToken;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	/**
	 * Signs in and answers the listener with ret 0, the access_token and the openid.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		openId = UUID.nameUUIDFromBytes((appId + ":" + context.getPackageName()).getBytes())
				.toString().replace("-", "").toUpperCase();
		accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject response = new JSONObject();
					response.put("ret", 0);
					response.put("openid", openId);
					response.put("access_token", accessToken);
					response.put("expires_in", 7776000);
					listener.onComplete(response);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
		return 0;
	}

	/**
	 * Answers "user/get_simple_userinfo" for the signed-in user with ret 0, nickname, gender and
	 * figureurl_2 (empty: the user has no picture). Any other path, or no sign-in, is answered with
	 * onUnknowException.
	 */
	public void requestAsync(final String graphPath, Bundle params, String httpMethod,
			final IRequestListener listener, final Object state) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (openId == null || !"user/get_simple_userinfo".equals(graphPath)) {
					listener.onUnknowException(new Exception("cannot answer " + graphPath), state);
					return;
				}
				try {
					JSONObject response = new JSONObject();
					response.put("ret", 0);
					response.put("msg", "");
					response.put("nickname", "QQ" + openId.substring(0, 6));
					response.put("gender", "男");
					response.put("figureurl_1", "");
					response.put("figureurl_2", "");
					listener.onComplete(response, state);
				} catch (JSONException e) {
					listener.onJSONException(e, state);
				}
			}
		});
	}
}
