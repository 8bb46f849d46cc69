package com.elmevel.login_sdk.api;

/**
 * Login check response: code and message (17 when the userId and checkKey pair is not valid).
 */
public class UserLoginCheck {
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
		return "UserLoginCheck [code=" + code + ", message=" + message + "]";
	}
	
}
