/* Stand-in for the Umeng analytics SDK (not served by any registry): only the members this app calls, under their obfuscated names. No data is collected or sent. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** onResume(context): a screen's session starts; this stand-in records nothing. */
    public static void b(Context context) {
    }

    /** onPause(context): a screen's session ends; this stand-in records nothing. */
    public static void a(Context context) {
    }
}
