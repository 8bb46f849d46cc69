package com.elmevel.login_sdk;

import android.os.Environment;

/**
 * Shared file locations of the SDK. UILApplication creates HOME_FOLDER (with a .nomedia file); the
 * avatar screens and DataService keep the current avatar image at AVATAR_PATH.
 */
public interface Constants {
	String HOME_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/login_sdk";

	String AVATAR_PATH = HOME_FOLDER + "/avatar.jpg";
}
