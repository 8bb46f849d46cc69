/*
 * Holds the reply to a password change: a numeric code, a message and a checkKey.
 * ChangePasswordBuilder creates it from the JSON reply, and fastjson fills it through the setters.
 */
package com.elmevel.login_sdk.api;

public class ChangePassword {
	private int code;
	private String message;
	private String checkKey;
	public String getCheckKey() {
		return checkKey;
	}
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public void setCheckKey(String checkKey) {
		this.checkKey = checkKey;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return "ChangePassword [code=" + code + ", message=" + message
				+ ", checkKey=" + checkKey + "]";
	}
	
}
