/*
 * Holds the reply to a registration: code, message, userId and checkKey, read and written through
 * plain accessors. A field that is never set stays null, or 0 for code, so callers should check
 * code before using userId or checkKey.
 */
package com.elmevel.login_sdk.api;

public class UserReg {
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
		return "UserReg [code=" + code + ", message=" + message + ", userId="
				+ userId + ", checkKey=" + checkKey + "]";
	}
    
}
