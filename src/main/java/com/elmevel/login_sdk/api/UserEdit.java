package com.elmevel.login_sdk.api;

/**
 * Profile edit response: only code and message. Its fields are filled by name from the JSON body by UserEditBuilder.
 */
public class UserEdit {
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
		return "UserEdit [code=" + code + ", message=" + message + "]";
	}
	
}
