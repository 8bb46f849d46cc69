/*
 * Reads city and province names and ids from a SQLite file in the app's files directory. Callers
 * get the one CityDao through getInstance, which fixes the file path from the first Context it
 * sees. Each query method opens that file read-only, runs its raw query, copies the rows into
 * ints, Strings or Java collections, and closes the cursor and connection before returning. No
 * database state is kept between calls, so the methods can be called in any order. Name lookups
 * return -1 and id lookups return an empty string when no row matches.
 */
package com.elmevel.login_sdk.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elmevel.login_sdk.models.Address;
import com.elmevel.login_sdk.models.Address.City;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton over the city database. Each query opens its own read-only connection, so the file
 * must already exist at dbPath.
 */
public class CityDao {
	private static CityDao instance;
	/**
	 * A zero-length array serves only as the monitor for getInstance, so the null check and the
	 * creation happen as one step across threads.
	 */
	private static byte[] lock = new byte[0];
	private String dbPath;
	private final Context context;

	private CityDao(Context context) {
		this.context = context;
		this.dbPath = (context.getFilesDir().getPath() + "/city.db");
	}

	/**
	 * Returns the shared instance. Only the Context from the first call decides the database path;
	 * Contexts passed on later calls are ignored.
	 */
	public static CityDao getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new CityDao(context);
			}
			return instance;
		}
	}

	public List getAddress() {
		List countrys = new ArrayList();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READONLY);

		Cursor cursor = database.rawQuery("select ci.[_id] as city_id, ci.[name] as city_name , p.[_id] as province_id, p.[name] as province_name, c.[_id] as country_id, c.[name] as country_name from citys ci, provinces p, countrys c where ci.[province_id]=p.[_id] and p.[country_id]=c.[_id];", null);

		while (cursor.moveToNext()) {
			Address address = new Address();

			City city = new City(address);
			city.id = cursor.getInt(cursor.getColumnIndexOrThrow("city_id"));
			city.name = cursor.getString(cursor.getColumnIndexOrThrow("city_name"));

		}

		cursor.close();
		database.close();
		return null;
	}

	public Map getAllCitys()
	{
		Map data = new LinkedHashMap();
	    SQLiteDatabase database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READONLY);

	    // Queries each province id from 0 through 33 inclusive on one connection, 34 queries in
	    // all. An id with no rows still gets an entry holding an empty list, and the LinkedHashMap
	    // returns the keys in order 0 to 33.
	    for (int i = 0; i <= 33; ++i) {
	      Cursor cursor = database.rawQuery("select name from citys where province_id = ?", new String[] { i + "" });
	      List citys = new ArrayList();

	      while (cursor.moveToNext()) {
	        citys.add(cursor.getString(0));
	      }
	      // drop missing or empty names
	      for (int j = 0; j < citys.size(); ++j) {
	        // j is stepped back after a removal because remove shifts the next element into slot
	        // j. For [A, null, null, B], the null at j=1 is removed, j drops to 0 and the loop
	        // raises it back to 1, so the second null is still checked.
	        if ((citys.get(j) == null) || "".equals(citys.get(j))) {
	          citys.remove(j);
	          j--;
	        }
	      }

	      cursor.close();

	      data.put(Integer.valueOf(i), citys);
	    }

	    database.close();
	    return data;
	}

	public int getCityIdByName(String cityname)
	{		
		SQLiteDatabase database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READONLY);
	    int cityid = -1;

	    // String.valueOf turns a null name into the text "null", so a null argument searches for
	    // that literal name.
	    Cursor cursor = database.rawQuery("select _id from citys where name = ?", new String[] { String.valueOf(cityname) });

	    // Only the first row is read, so if several cities share a name, which id comes back
	    // depends on the order SQLite returns the rows.
	    if (cursor.moveToNext()) {
	      cityid = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
	    }

	    cursor.close();
	    database.close();
	    return cityid;
	}

	public String getCityNameById(int cityid)
	{
		SQLiteDatabase database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READONLY);
	    String cityname = "";

	    Cursor cursor = database.rawQuery("select name from citys where _id = " + cityid, null);

	    if (cursor.moveToNext()) {
	      cityname = cursor.getString(cursor.getColumnIndexOrThrow("name"));
	    }

	    cursor.close();
	    database.close();
	    return cityname;
	}

	public List getCitys(int provenceid)
	{
	    List citys = new ArrayList();
	    SQLiteDatabase database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READONLY);

	    Cursor cursor = database.rawQuery("select name from citys where province_id = ?", new String[] { provenceid + "" });

	    while (cursor.moveToNext()) {
	      citys.add(cursor.getString(0));
	    }

	    cursor.close();
	    database.close();
	    
	    // drop missing or empty names
	    for (int i = 0; i < citys.size(); ++i) {
	      // This filtering runs on the in-memory list after the connection is closed. The index
	      // steps back after each removal, as in getAllCitys.
	      if ((citys.get(i) == null) || "".equals(citys.get(i))) {
	        citys.remove(i);
	        i--;
	      }
	    }

	    return citys;
	}

	/**
	 * Works like getCityIdByName, but against the provinces table.
	 */
	public int getProvinceIdByName(String provincename)
	{
	    
		SQLiteDatabase database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READONLY);
	    int provinceid = -1;

	    Cursor cursor = database.rawQuery("select _id from provinces where name = ?", new String[] { String.valueOf(provincename) });

	    if (cursor.moveToNext()) {
	      provinceid = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
	    }

	    cursor.close();
	    database.close();
	    return provinceid;
	}

	public String getProvinceNameById(int provinceid)
	{
	    
		SQLiteDatabase database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READONLY);
	    String provincename = "";

	    Cursor cursor = database.rawQuery("select name from provinces where _id = " + provinceid, null);

	    if (cursor.moveToNext()) {
	      provincename = cursor.getString(cursor.getColumnIndexOrThrow("name"));
	    }

	    cursor.close();
	    database.close();
	    return provincename;
	}

	/**
	 * The query has no ORDER BY, so names come in the order SQLite yields them. Unlike the city
	 * lists, null or empty names are kept.
	 */
	public List getProvinces()
	{
		List provinces = new ArrayList();
	    SQLiteDatabase database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READONLY);

	    Cursor cursor = database.rawQuery("select name from provinces", null);

	    while (cursor.moveToNext()) {
	      provinces.add(cursor.getString(0));
	    }

	    cursor.close();
	    database.close();
	    return provinces;
	}
}
