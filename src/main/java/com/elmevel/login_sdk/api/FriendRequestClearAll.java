/*
 * A plain bean filled through its setters, with toString printing both fields. A new instance
 * prints FriendRequestClearAll [code=0, message=null].
 */
package com.elmevel.login_sdk.api;

/**
 * Response to clearing all friend requests: code and message.
 */
public class FriendRequestClearAll {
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
		return "FriendRequestClearAll [code=" + code + ", message=" + message + "]";
	}
	
}
