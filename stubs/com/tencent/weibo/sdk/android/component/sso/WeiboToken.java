/* Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android, not served by any registry): only the members this app calls. */
package com.tencent.weibo.sdk.android.component.sso;

/**
 * The token a sign-in gives: the access token, its lifetime in seconds and the user's openID.
 */
public class WeiboToken {

	public String accessToken;

	public long expiresIn;

	public String openID;
}
