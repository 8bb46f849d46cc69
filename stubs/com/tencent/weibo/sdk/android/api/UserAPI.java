/* Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android, not served by any registry): only the members this app calls. */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user API for one signed-in account. Answers arrive on the main thread.
 */
public class UserAPI {

	private final AccountModel account;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public UserAPI(AccountModel account) {
		this.account = account;
	}

	/**
	 * Answers the signed-in user's profile, {"ret":0,"data":{...}}, as a ModelResult. The user
	 * is the openID in the SDK store, with no picture. Without an access token the callback gets
	 * null.
	 */
	public void getUserInfo(final Context context, String format, final HttpCallback callback,
			Class<?> resultClass, int resultType) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				String openId = Util.getSharePersistent(context, "OPEN_ID");
				if (TextUtils.isEmpty(account.getAccessToken()) || TextUtils.isEmpty(openId)) {
					callback.onResult(null);
					return;
				}
				try {
					JSONObject data = new JSONObject();
					data.put("openid", openId);
					data.put("nick", "WB" + openId.substring(0, 6));
					data.put("head", "");
					data.put("location", "中国 北京 北京");
					data.put("sex", 1);
					data.put("birth_year", "1990");
					data.put("birth_month", "1");
					data.put("birth_day", "1");
					JSONObject result = new JSONObject();
					result.put("ret", 0);
					result.put("msg", "ok");
					result.put("data", data);
					callback.onResult(new ModelResult(result));
				} catch (JSONException e) {
					callback.onResult(null);
				}
			}
		});
	}
}
