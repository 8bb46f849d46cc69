/*
 * Reads and writes two defaults, a feel choice and a memo text, in the app's private
 * SharedPreferences file named after the package. It is a process-wide singleton, so the Context
 * from the first getInstance call serves all later calls. Each accessor reopens the preferences,
 * and setters write synchronously with commit.
 */
package com.elmevel.tonometer;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore implements UuidConstants {
	private static PreferenceStore instance;
	
	private final Context context;
	
	private PreferenceStore(Context context) {
		this.context = context;
	}
	
	public static PreferenceStore getInstance(Context context){
		// Locking on the class keeps concurrent first calls from creating two instances.
		synchronized (PreferenceStore.class) {
			if(instance == null){
				instance = new PreferenceStore(context);
			}
			return instance;
		}
	}
	
	public final int getDefaultFeel(){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// When nothing is stored, the id R.id.feel_great is returned.
		return sp.getInt("defaultFeel", R.id.feel_great);
	}
	
	public final void setDefaultFeel(int value){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putInt("defaultFeel", value).commit();
	}
	
	public final void setDefaultMemo(String memo){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putString("defaultMemo", memo).commit();
	}
	
	public final String getDefaultMemo(){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// This returns an empty string when no memo was ever saved.
		return sp.getString("defaultMemo", "");
	}
	
}
