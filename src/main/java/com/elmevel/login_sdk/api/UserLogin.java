/*
 * Holds the reply to a login: code, message, userId and checkKey, with plain accessors and a
 * toString of all four. UserReg has the same four fields, and UserAuthzLogin has them plus
 * newUser.
 */
package com.elmevel.login_sdk.api;

public class UserLogin {
	private int code;
	private String message;
	private String userId;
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
	public String getUserId() {
		return userId;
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
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		return "UserLogin [code=" + code + ", message=" + message
				+ ", userId=" + userId + ", checkKey=" + checkKey + "]";
	}
	
}
