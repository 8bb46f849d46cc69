/*
 * A plain bean filled through its setters, with toString printing both fields. A new instance
 * prints PedometerSummaryUpload [code=0, message=null].
 */
package com.elmevel.login_sdk.api;

/**
 * Pedometer summary upload response: code and message.
 */
public class PedometerSummaryUpload {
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
		return "PedometerSummaryUpload [code=" + code + ", message=" + message + "]";
	}
	
}
