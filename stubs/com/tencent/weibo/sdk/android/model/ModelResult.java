/* Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android, not served by any registry): only the members this app calls. */
package com.tencent.weibo.sdk.android.model;

/**
 * The answer of an API request: obj is the JSON object the server returned.
 */
public class ModelResult {

	private final Object obj;

	public ModelResult(Object obj) {
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}
}
