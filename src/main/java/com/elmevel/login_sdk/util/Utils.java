/*
 * Static helpers with no shared state: dip-to-pixel conversion, two-digit formatting, an MD5 of
 * this app's first signing certificate via MD5Util, and conversions of bytes to little-endian
 * shorts or NUL-terminated strings, of lists to string arrays and of a TypedArray to resource ids.
 */
package com.elmevel.login_sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.util.TypedValue;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.text.DecimalFormat;
import java.util.List;

public class Utils {

	public static int convertDip2Pixels(Context context, int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, context.getResources().getDisplayMetrics());
	}

	public static String convertToTwodigits(String str) {
		if (str == null) {
			str = null;
		} else {
			if (str.length() <= 2) {
				// Strings of one or two characters must be numeric: "7" gives "07" and "12" stays;
				// longer ones keep their last two, so "2015" gives "15".
				int i = Integer.parseInt(str);
				if (i < 10) {
					str = "0" + str;
				}
			} else {
				str = str.substring(str.length() - 2);
			}
		}
		return str;
	}

	public static String formatZeroPadding(String number) {
		// Pads to at least two digits ("5" gives "05", "1990" stays); non-numeric input throws
		// NumberFormatException.
		int value = Integer.parseInt(number);
		DecimalFormat df = new DecimalFormat("00");
		return df.format(value);
	}

	public static String getSign(Context context) {
		List<PackageInfo> appList = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo sig : appList) {
			if (sig.packageName.equals(context.getPackageName())) {
				Signature[] sigs = sig.signatures;
				Signature s = sigs[0];
				return MD5Util.md5Hex(s.toCharsString());
			}
		}
		// Reached when no installed package matches this app's name.
		return null;
	}

	public static short[] toShortArray(byte[] in) {
		ShortBuffer buf = ByteBuffer.wrap(in).order(ByteOrder.LITTLE_ENDIAN)
				.asShortBuffer();
		// An odd trailing byte is dropped; bytes 0x01, 0x02 give the short 0x0201.
		short[] s = new short[in.length / 2];
		buf.get(s);
		return s;
	}

	public static String toString(byte[] bytes) {
		return toString(bytes, "UTF-8");
	}

	public static String toString(byte[] bytes, String encoding) {
		int i = 0;
		// Stops at the first zero byte, so {'a','b',0,'c'} decodes as "ab".
		while (i < bytes.length) {
			if (bytes[i] == 0) {
				break;
			}
			i++;
		}
		String ret = null;
		try {
			ret = new String(bytes, 0, i, encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String[] toStringArray(List list) {
		StringBuffer sb = new StringBuffer();
		int length = list.size();
		for (int i = 0; i < length - 1; i++) {
			sb.append((String) list.get(i) + " ");
		}
		sb.append((String) list.get(length - 1));
		// Elements containing spaces split further: ["a b","c"] gives three strings.
		return sb.toString().split(" ");
	}

	public static int[] typedArray2ResIds(TypedArray a) {
		int[] ids = new int[a.length()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = a.getResourceId(i, 0);
		}
		return ids;
	}

}
