package com.elmevel.login_sdk.api;

/**
 * Avatar upload result passed to LoginPost2Api.LoginPost2ApiAvatarUploadListener. url holds the
 * link returned for the image.
 */
public class UserAvatarUpload {
	private int code;
	private String message;
	private String url;
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public String getUrl() {
		return url;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		return "UserAvatarUpload [code=" + code + ", message=" + message
				+ ", url=" + url + "]";
	}
	
	
}
