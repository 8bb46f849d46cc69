/* Stand-in for the Umeng analytics SDK (not served by any registry): only the members this app calls. No data is collected or sent. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** A screen's session starts; this stand-in records nothing. */
    public static void onResume(Context context) {
    }

    /** A screen's session ends; this stand-in records nothing. */
    public static void onPause(Context context) {
    }
}
