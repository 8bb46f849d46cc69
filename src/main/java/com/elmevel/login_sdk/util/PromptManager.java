/*
 * Keeps one shared ProgressDialog in a static field plus short toast helpers; showProgressDialog
 * dismisses any showing dialog before replacing it, and closeProgressDialog dismisses and clears
 * it. Errors from the dialog calls are printed and swallowed.
 */
package com.elmevel.login_sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class PromptManager {

	private static ProgressDialog progressDialog;

	public static void closeProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// Cleared only when the dialog was showing; a hidden one stays referenced until
				// the next show replaces it.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showProgressDialog(Context context) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, int resourceId) {
		Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	public static void showToastTest(Context context, String message) {
		return ;
		
	}
}
