/*
 * Keeps the SDK's session and profile values in one private SharedPreferences file named after the
 * app's package, through a process-wide singleton. Each named getter and setter maps to one fixed
 * key. They delegate to the typed getString, getInt, getFloat, getBoolean and set helpers, which
 * open the file on every call, and each write commits before returning. clearAllKey removes the
 * session, profile and social login keys together.
 */
package com.elmevel.login_sdk;

import android.content.Context;

import com.tencent.weibo.sdk.android.api.util.Util;

public class LoginPreferences implements Constants {
	private final Context context;

	private static LoginPreferences instance;

	private LoginPreferences(Context context) {
		this.context = context;
	}

	/**
	 * Only the context from the first call is stored. Contexts passed later are ignored, so every
	 * caller reads and writes the same file.
	 */
	public static LoginPreferences getInstance(Context context) {
		synchronized (LoginPreferences.class) {
			if (instance == null) {
				instance = new LoginPreferences(context);
			}
		}
		return instance;
	}

	/**
	 * Removes 19 keys, each with its own commit, and then calls the Tencent Weibo SDK's
	 * Util.clearSharePersistent. proxyIp and proxyPort are not in the list, so they survive the
	 * clear.
	 */
	public void clearAllKey() {
		this.remove("deviceId");
		this.remove("userId");
		this.remove("checkKey");
		this.remove("avatarFilePath");
		this.remove("sex");
		this.remove("birthday");
		this.remove("bodyWeight");
		this.remove("bodyHeight");
		this.remove("nick");
		this.remove("city");
		this.remove("ACCESS_TOKEN");
		this.remove("OPEN_ID");
		this.remove("ACCESS_TOKEN_QQ");
		this.remove("OPEN_ID_QQ");
		this.remove("ACCESS_TOKEN_WEIBO");
		this.remove("OPEN_ID_WEIBO");
		this.remove("ACCESS_TOKEN_SINA");
		this.remove("OPEN_ID_SINA");
		this.remove("stepSize");
		Util.clearSharePersistent(context);
	}

	public String getAvatarFilePath() {
		return getString("avatarFilePath", "");
	}

	public int getBirthday() {
		return getInt("birthday", 0);
	}

	public int getBodyHeight() {
		return getInt("bodyHeight", 0);
	}

	public float getBodyWeight() {
		return getFloat("bodyWeight", 0);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// The file name comes from context.getPackageName(), so each host app keeps its own store.
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	public String getCheckKey() {
		return getString("checkKey", "");
	}

	public String getCity() {
		return getString("city", "");
	}

	public String getDeviceId() {
		return getString("deviceId", "");
	}

	public float getFloat(String key, float defaultValue) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getFloat(key, defaultValue);
	}

	/**
	 * A key must be read with the type it was written with. For example, reading birthday through
	 * getString makes SharedPreferences throw ClassCastException.
	 */
	public int getInt(String key, int defaultValue) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getInt(key, defaultValue);
	}

	public String getNick() {
		return getString("nick", "");
	}
	
	public String getProxyIp() {
		return getString("proxyIp", "");
	}
	
	public int getProxyPort() {
		return getInt("proxyPort", 0);
	}
	
	public int getSex() {
		// Defaults to 1, unlike the other numeric fields, which default to 0.
		return getInt("sex", 1);
	}
	
	public float getStepSize() {
		return getFloat("stepSize", 0);
	}
	
	public String getString(String key, String defaultValue) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	/**
	 * An absent key yields an empty string, which LoginManager.login treats as not signed in.
	 */
	public String getUserId() {
		return getString("userId", "");
	}
	
	public void remove(String key) {
		// commit writes to disk before returning, and its boolean success result is discarded
		// here.
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	public void setAvatarFilePath(String avatarFilePath) {
		setString("avatarFilePath", avatarFilePath);
	}

	public void setBirthday(int birthday) {
		setInt("birthday", birthday);
	}

	public void setBodyHeight(int bodyHeight) {
		setInt("bodyHeight", bodyHeight);
	}

	public void setBodyWeight(float bodyWeight) {
		setFloat("bodyWeight", bodyWeight);
	}

	public void setBoolean(String key, boolean value) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public void setCheckKey(String checkKey) {
		setString("checkKey", checkKey);
	}

	public void setCity(String city) {
		setString("city", city);
	}

	public void setDeviceId(String deviceId) {
		setString("deviceId", deviceId);
	}

	public void setFloat(String key, float value) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
	}

	public void setInt(String key, int value) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public void setNick(String nick) {
		setString("nick", nick);
	}
	
	public void setProxyIp(String proxyIp) {
		setString("proxyIp", proxyIp);
	}
	
	public void setProxyPort(int proxyPort) {
		setInt("proxyPort", proxyPort);
	}
	
	public void setSex(int sex) {
		setInt("sex", sex);
	}
	
	public void setStepSize(float stepSize) {
		setFloat("stepSize", stepSize);
	}

	public void setString(String key, String value) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	
	public void setUserId(String userId) {
		setString("userId", userId);
	}

}
