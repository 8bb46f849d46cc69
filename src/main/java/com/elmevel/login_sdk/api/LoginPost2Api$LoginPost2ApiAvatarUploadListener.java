package com.elmevel.login_sdk.api;

/**
 * Callback for sendUserAvatarUpload. It receives the parsed upload result, including the returned
 * url.
 */
public abstract interface LoginPost2Api$LoginPost2ApiAvatarUploadListener {
	public abstract void userAvatarUploadCallBack(UserAvatarUpload userAvatarUpload);
}
