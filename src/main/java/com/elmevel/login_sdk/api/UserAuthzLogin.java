/*
 * Holds the reply to an authorized login: code, message, a newUser flag, the userId and a
 * checkKey, with plain accessors and a toString that prints all five.
 */
package com.elmevel.login_sdk.api;

public class UserAuthzLogin {
	private int code;
	private String message;
	/**
	 * Kept as an int, not a boolean, so it holds whatever number the reply carries. It stays 0
	 * when never set, the same as an explicit 0.
	 */
	private int newUser;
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
	public int getNewUser() {
		return newUser;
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
	public void setNewUser(int newUser) {
		this.newUser = newUser;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		return "UserAuthzLogin [code=" + code + ", message=" + message
				+ ", newUser=" + newUser + ", userId=" + userId + ", checkKey="
				+ checkKey + "]";
	}
	
}
