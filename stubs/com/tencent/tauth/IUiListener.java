/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.open; not served by any registry): only the members this app calls. */
package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Told how a sign-in ended.
 */
public interface IUiListener {

	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
