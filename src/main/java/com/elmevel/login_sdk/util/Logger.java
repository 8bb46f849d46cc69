/*
 * Gates android.util.Log calls on one static level: each method logs only above its threshold (v
 * 5, d 4, i 3, w 2, e 1), so at 6 all pass and at 4 only i, w and e do.
 */
package com.elmevel.login_sdk.util;

import android.util.Log;

public class  Logger {
	
	private static int logLevel = 6;
	
	public static void d(String tag, String message) {
		if (logLevel > 4) {
			Log.d(tag, message);
		}
	}
	
	public static void e(String tag, String message) {
		if (logLevel > 1) {
			Log.e(tag, message);
		}
	}
	
	public static void i(String tag, String message) {
		if (logLevel > 3) {
			Log.i(tag, message);
		}
	}
	
	public static void v(String tag, String message) {
		if (logLevel > 5) {
			Log.v(tag, message);
		}
	}
	
	public static void w(String tag, String message) {
		if (logLevel > 2) {
			Log.w(tag, message);
		}
	}
	
}
