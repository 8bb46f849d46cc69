package com.elmevel.login_sdk.api;

/**
 * Friend delete response: code and message (26 delete failed, 27 bad friend name).
 */
public class FriendDelete {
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
		return "FriendDelete [code=" + code + ", message=" + message + "]";
	}
	
}
