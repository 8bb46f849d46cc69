/* Stand-in for the login SDK's Sina Weibo sign-in wrapper (over the Sina Weibo SDK, not served by any registry): only the members this app calls. */
package com.elmevel.login_sdk.sina.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elmevel.login_sdk.LoginActivity;
import com.elmevel.login_sdk.LoginPreferences;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sina Weibo sign-in. A sign-in stores ACCESS_TOKEN_SINA and OPEN_ID_SINA in LoginPreferences and
 * then calls the listener's onResult. Here the sign-in always passes at once: the uid is derived
 * from the package name, so the installation signs in as the same user each time, with a fresh
 * access token. Answers arrive on the main thread.
 */
public class SinaWeibo {

	/**
	 * The request code of the single sign-on screen.
	 */
	private static final int SSO_REQUEST_CODE = 32973;

	private final Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private LoginActivity.SinaWeiboListener listener;

	public SinaWeibo(Context context) {
		this.context = context;
	}

	public void auth(LoginActivity.SinaWeiboListener listener) {
		this.listener = listener;
		listener.init(true);
		long uid = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).getMostSignificantBits() & Long.MAX_VALUE;
		saveToken(UUID.randomUUID().toString().replace("-", ""), String.valueOf(uid));
	}

	/**
	 * Takes the answer of the single sign-on screen: on RESULT_OK its access_token and uid
	 * extras sign the user in.
	 */
	public void authCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode == SSO_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null
				&& listener != null) {
			saveToken(data.getStringExtra("access_token"), data.getStringExtra("uid"));
		}
	}

	private void saveToken(String accessToken, String uid) {
		LoginPreferences preferences = LoginPreferences.getInstance(context);
		preferences.setString("ACCESS_TOKEN_SINA", accessToken);
		preferences.setString("OPEN_ID_SINA", uid);
		listener.onResult();
	}

	/**
	 * Answers the profile of user uid: idstr, screen_name, location ("province city"),
	 * profile_image_url and avatar_large (empty: no picture) and gender ("m"). An empty uid is
	 * answered with onError.
	 */
	public void getUserInfo(final String uid, final SinaWeiboUserInfoListener listener) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (TextUtils.isEmpty(uid)) {
					listener.onError();
					return;
				}
				try {
					JSONObject user = new JSONObject();
					user.put("idstr", uid);
					user.put("screen_name", "Weibo" + uid.substring(0, Math.min(6, uid.length())));
					user.put("location", "北京 北京");
					user.put("profile_image_url", "");
					user.put("avatar_large", "");
					user.put("gender", "m");
					listener.onSucess(user.toString());
				} catch (JSONException e) {
					listener.onError();
				}
			}
		});
	}

	/**
	 * Told the answer of getUserInfo.
	 */
	public interface SinaWeiboUserInfoListener {

		void onError();

		void onSucess(String result);
	}
}
