/*
 * Holds the weekly pedometer rankings reply: code, message and an untyped List named pedometers,
 * with plain accessors. toString prints the whole list, so its output grows with the list.
 */
package com.elmevel.login_sdk.api;

import java.util.List;

public class PedometerWeekRankings {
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
		return "PedometerWeekRankings [code=" + code + ", message=" + message
				+ ", pedometers=" + pedometers + "]";
	}
	
	
}
