package com.elmevel.login_sdk.api;

/**
 * Find-password response: code and message (13 when the email is not registered).
 */
public class FindPassword {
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
		return "FindPassword [code=" + code + ", message=" + message + "]";
	}
	
}
