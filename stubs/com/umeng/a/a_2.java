/* Stand-in for the Umeng analytics SDK (not served by any registry): the second obfuscated name of MobclickAgent this app calls. */
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class a_2 {

    /** onResume(context) */
    public static void b(Context context) {
        MobclickAgent.b(context);
    }

    /** onPause(context) */
    public static void a(Context context) {
        MobclickAgent.a(context);
    }
}
