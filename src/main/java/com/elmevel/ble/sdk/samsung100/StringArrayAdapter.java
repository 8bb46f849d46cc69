/*
 * Public subclass that only passes the context and string array to its superclass constructor.
 */
package com.elmevel.ble.sdk.samsung100;

import android.content.Context;

public final class StringArrayAdapter extends SamsungGattProfile {
	public StringArrayAdapter(Context context, String[] array) {
		super(context, array);
	}
}
