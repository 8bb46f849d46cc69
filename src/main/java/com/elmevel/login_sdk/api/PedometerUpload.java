/*
 * Holds the reply to a pedometer upload: a code, a message and the uploadId string, set and read
 * through plain accessors and shown together by toString.
 */
package com.elmevel.login_sdk.api;

public class PedometerUpload {
	private int code;
	private String message;
	private String uploadId;
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public String getUploadId() {
		return uploadId;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}
	@Override
	public String toString() {
		return "PedometerUpload [code=" + code + ", message=" + message
				+ ", uploadId=" + uploadId + "]";
	}
	
	
}
