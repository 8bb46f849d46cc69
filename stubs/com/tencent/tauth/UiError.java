/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.open; not served by any registry): only the members this app calls. */
package com.tencent.tauth;

/**
 * The error a sign-in screen reports.
 */
public class UiError {

	public int errorCode;

	public String errorMessage;

	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
