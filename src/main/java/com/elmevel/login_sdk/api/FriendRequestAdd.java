package com.elmevel.login_sdk.api;

/**
 * Friend request add response: code and message (27 bad friend name, 28 duplicate add).
 */
public class FriendRequestAdd {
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
		return "FriendRequestAdd [code=" + code + ", message=" + message + "]";
	}
	
}
