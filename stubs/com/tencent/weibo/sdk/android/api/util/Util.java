/* Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android, not served by any registry): only the members this app calls. */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.util.Properties;
import java.util.UUID;

/**
 * The SDK's configuration and its own store of sign-in values.
 */
public class Util {

	/**
	 * The SharedPreferences file the SDK keeps its values in.
	 */
	private static final String PREFERENCES = "ANDROID_SDK";

	/**
	 * The app's registration with the open platform: APP_KEY (a number) and APP_KEY_SEC.
	 */
	public static Properties getConfig() {
		Properties config = new Properties();
		config.setProperty("APP_KEY", "801000000");
		config.setProperty("APP_KEY_SEC", "0123456789abcdef0123456789abcdef");
		return config;
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * The stored value, or "" when there is none.
	 */
	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void clearSharePersistent(Context context) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * The openID of this installation's user for an app key: derived from the key and the
	 * package name, so every sign-in of the installation gives the same user.
	 */
	public static String openIdFor(Context context, String appKey) {
		return UUID.nameUUIDFromBytes((appKey + ":" + context.getPackageName()).getBytes())
				.toString().replace("-", "");
	}
}
