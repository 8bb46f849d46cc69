/*
 * Keeps one shared wrapper around the private SharedPreferences file "WEIBO_SDK", with typed reads
 * and writes that commit at once. getInstance builds the wrapper on first call and init opens the
 * file and its editor; destroy drops both fields and the shared instance, so the next getInstance
 * opens them again.
 */
package com.elmevel.login_sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboPreference
{
	private SharedPreferences.Editor editor;
	private static WeiboPreference instance;
	private SharedPreferences preferences;

	private WeiboPreference(Context context)
	{
		init(context);
	}

	public static WeiboPreference getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new WeiboPreference(context);
		}
		return instance;
	}

	public void destroy()
	{
		preferences = null;
		editor = null;
		instance = null;
	}

	public boolean getBoolean(String name, boolean defaultValue)
	{
		return preferences.getBoolean(name, defaultValue);
	}

	public int getInt(String name, int defaultValue)
	{
		return preferences.getInt(name, defaultValue);
	}

	public long getLong(String name, long defaultValue)
	{
		return preferences.getLong(name, defaultValue);
	}

	/**
	 * Unlike the other getters, this one reopens the file from the given context when destroy or a
	 * failed init left the fields null.
	 */
	public String getString(Context context, String name, String defaultValue)
	{
		if (preferences == null || editor == null)
		{
			preferences = context.getSharedPreferences("WEIBO_SDK", Context.MODE_PRIVATE);
			editor = preferences.edit();
		}
		if (preferences != null)
		{
			return preferences.getString(name, defaultValue);
		}
		return defaultValue;
	}

	public String getString(String name, String defaultValue)
	{
		return preferences.getString(name, defaultValue);
	}

	public void init(Context context)
	{
		if (preferences == null || editor == null)
		{
			try
			{
				preferences = context.getSharedPreferences("WEIBO_SDK", Context.MODE_PRIVATE);
				editor = preferences.edit();
			}
			catch (Exception e)
			{
				// preferences stay unavailable
			}
		}
	}

	public void remove(String name)
	{
		editor.remove(name);
		editor.commit();
	}

	public void saveBoolean(String name, boolean value)
	{
		editor.putBoolean(name, value);
		editor.commit();
	}

	/**
	 * Only this writer checks for a missing editor and then skips the write; the other writers and
	 * the context-free getters expect init to have opened the file.
	 */
	public void saveInt(String name, int value)
	{
		if (editor != null)
		{
			editor.putInt(name, value);
			editor.commit();
		}
	}

	public void saveLong(String name, long value)
	{
		editor.putLong(name, value);
		editor.commit();
	}

	public void saveString(String name, String value)
	{
		editor.putString(name, value);
		editor.commit();
	}
}
