/* Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android, not served by any registry): only the members this app calls. */
package com.tencent.weibo.sdk.android.model;

/**
 * The signed-in account that API requests act for.
 */
public class AccountModel {

	private final String accessToken;

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
