/*
 * Holds a pedometer download reply: code, message and an untyped List of pedometer entries, kept
 * as set through plain accessors and printed whole by toString.
 */
package com.elmevel.login_sdk.api;

import java.util.List;

public class PedometerDownload {
	private int code;
	private String message;
	private List pedometers;
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List getPedometers() {
		return pedometers;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPedometers(List pedometers) {
		this.pedometers = pedometers;
	}
	@Override
	public String toString() {
		return "PedometerDownload [code=" + code + ", message=" + message
				+ ", pedometers=" + pedometers + "]";
	}
	
}
