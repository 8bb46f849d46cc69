package com.elmevel.login_sdk.api;

/**
 * Friend request agree response: code and message (25 no such request, 29 invalid request id).
 */
public class FriendRequestAgree {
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
		return "FriendRequestAgree [code=" + code + ", message=" + message + "]";
	}
	
}
