/*
 * Reports whether Wi-Fi or mobile data is connected and, when mobile is up, stores the preferred
 * APN's proxy host and port in LoginPreferences as a side effect. A Wi-Fi-only connection leaves
 * any stored proxy unchanged.
 */
package com.elmevel.login_sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.elmevel.login_sdk.LoginPreferences;

public class NetUtil {
	public static boolean checkNetWork(Context context) {
		boolean connected = false;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifiCon = false;
		boolean mobileCon = false;
		NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null) {
			wifiCon = wifiInfo.isConnected();
		}
		NetworkInfo mobileInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null) {
			mobileCon = mobileInfo.isConnected();
		}
		if (wifiCon || mobileCon) {
			connected = true;
			// Only the first row of the preferred-APN query is read; a null or empty cursor stores
			// nothing.
			if (mobileCon) {
				final Uri PREFERRED_APN_URI = Uri
						.parse("content://telephony/carriers/preferapn");
				Cursor c = context.getContentResolver().query(PREFERRED_APN_URI,
						null, null, null, null);
				if (c != null && c.moveToFirst()) {
					LoginPreferences.getInstance(context).setProxyIp(c.getString(c.getColumnIndex("proxy")));
					LoginPreferences.getInstance(context).setProxyPort(c.getInt(c.getColumnIndex("port")));
				}
				// Closed whether or not a row was read.
				if (c != null) {
					c.close();
				}
			}
		}
		return connected;
	}
}
