/*
 * A plain bean filled through setters, with toString printing both fields. A new instance prints
 * UserLogout [code=0, message=null].
 */
package com.elmevel.login_sdk.api;

/**
 * Logout response: code and message.
 */
public class UserLogout {
	private int code;
	private String message;
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return "UserLogout [code=" + code + ", message=" + message + "]";
	}
	
}
