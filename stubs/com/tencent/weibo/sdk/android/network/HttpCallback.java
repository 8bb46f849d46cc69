/* Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android, not served by any registry): only the members this app calls. */
package com.tencent.weibo.sdk.android.network;

/**
 * Told the result of an API request: a ModelResult, or null when the request failed.
 */
public interface HttpCallback {

	void onResult(Object result);
}
