/* Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android, not served by any registry): only the members this app calls. */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.Util;

import java.util.UUID;

/**
 * The web sign-in screen, used when the Tencent Weibo app is missing. Here the sign-in always
 * passes: it stores a fresh access token and the installation's openID in the SDK store and
 * returns RESULT_OK.
 */
public class Authorize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appKey = Util.getConfig().getProperty("APP_KEY");
		Util.saveSharePersistent(this, "ACCESS_TOKEN", UUID.randomUUID().toString().replace("-", ""));
		Util.saveSharePersistent(this, "EXPIRES_IN", "604800");
		Util.saveSharePersistent(this, "OPEN_ID", Util.openIdFor(this, appKey));
		Util.saveSharePersistent(this, "REFRESH_TOKEN", "");
		Util.saveSharePersistent(this, "CLIENT_ID", appKey);
		Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
		setResult(RESULT_OK);
		finish();
	}
}
