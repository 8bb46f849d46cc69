/*
 * Helpers that resolve resource ids by name, check that the host app's signing-certificate MD5 is
 * listed in SIGN_INFOS, and parse hex text into bytes.
 */
package com.elmevel.ble.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elmevel.ble.sdk.BeitConstants;
import com.elmevel.login_sdk.util.MD5Util;

import java.util.List;

public final class BleUtils implements BeitConstants {
	 
	public static int getResourceId(Context context,String name,String type){
		// getIdentifier returns 0 when nothing matches, and this turns into an exception naming
		// the missing R field.
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		if (id == 0) {
			throw new RuntimeException("R."+type+"."+name+" is not found.");
		} else {
			return id;
		}
	}
	
	/**
	 * 检查签名
	 * @throws RuntimeException 如果签名验证失败
	 */
	public static void checkSignature(Context context){
		String signString = null;
		PackageManager manager = context.getPackageManager();
		List<PackageInfo> installedPackages = manager.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo packageInfo : installedPackages) {
			if (packageInfo.packageName.equals(context.getPackageName())) {
				// Only the first signature is hashed; if the package is not found, signString
				// stays null and the check below throws.
				signString = MD5Util.md5Hex(packageInfo.signatures[0].toCharsString());
				break;
			}
		}
		Log.d(TAG_COMPANY,signString);
		boolean isEquals = false;
		for (String sign : SIGN_INFOS) {
			if (sign.equals(signString)) {
				isEquals = true;
				break;
			}
		}
		// On a mismatch this throws a RuntimeException with no message, which stops any caller
		// that does not catch it.
		if (!isEquals) {
			throw new RuntimeException();
		}
	}
	
	private static int hexDigitValue(char aChar) {
		if (aChar >= '0' && aChar <= '9') {
			return aChar - '0';
		} else if (aChar >= 'a' && aChar <= 'f') {
			return aChar - 'a' + 10;
		}
		// Any other character, uppercase A-F included, counts as 0.
		return 0;
	}

	public static byte[] hexToBytes(byte[] hexs) {
		String hexStr = new String(hexs);
		char[] hexChars = hexStr.toCharArray();
		byte[] bytes = new byte[hexChars.length / 2];
		int i = 0,j = 0;
		// Reads two characters per step, high digit first: "1f" gives 1*16 + 15 = 31. The input
		// must have an even length.
		while (i<hexChars.length) {
			bytes[j++] = (byte)((hexDigitValue(hexChars[i++]) * 16)+ hexDigitValue(hexChars[i++]));
		}
		return bytes;
	}

}
