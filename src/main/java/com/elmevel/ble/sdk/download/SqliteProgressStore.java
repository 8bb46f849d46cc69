/*
 * Persists per-thread download positions in one SQLite table, TABLE_FILEDOWN, with one row per URL
 * and thread id. A single instance is shared. Every method opens the database, does its work and
 * closes it again while holding the instance lock, so calls from different download threads run
 * one at a time. saveProgress inserts rows, while updateProgress only changes the position of rows
 * that already exist, so a download's rows must be saved once before updates have any effect.
 */
package com.elmevel.ble.sdk.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SqliteProgressStore
  implements ProgressStore
{
  private static String DB_NAME = "beit_download.db";
  /**
   * Created once by getInstance; the Context passed on that first call is the one kept, and later
   * contexts are ignored.
   */
  private static SqliteProgressStore instance;
  private Context context;

  private SqliteProgressStore(Context context)
  {
    this.context = context;
    synchronized (this)
    {
      SQLiteDatabase database = this.context.openOrCreateDatabase(DB_NAME, 0, null);
      // IF NOT EXISTS lets this run on every process start without failing once the table exists.
      database.execSQL("CREATE TABLE IF NOT EXISTS TABLE_FILEDOWN (id integer primary key autoincrement, downpath TEXT, threadid INTEGER, position INTEGER)");
      database.close();
      return;
    }
  }

  private SQLiteDatabase openDatabase()
  {
    synchronized (this)
    {
      return this.context.openOrCreateDatabase(DB_NAME, 0, null);
    }
  }

  public static SqliteProgressStore getInstance(Context context)
  {
    synchronized (SqliteProgressStore.class)
    {
      if (instance == null)
        instance = new SqliteProgressStore(context);
    }
    return instance;
  }

  @Override
  public final Map loadProgress(String downloadUrl)
  {
    synchronized (this)
    {
      SQLiteDatabase database = openDatabase();
      Cursor cursor = database.rawQuery("select threadid, position from TABLE_FILEDOWN where downpath = ?", new String[] { downloadUrl });
      // Empty map when no rows match the URL; a repeated thread id keeps the position of the last
      // row read.
      HashMap progress = new HashMap();
      while (cursor.moveToNext())
        progress.put(Integer.valueOf(cursor.getInt(0)), Integer.valueOf(cursor.getInt(1)));
      cursor.close();
      database.close();
      return progress;
    }
  }

  @Override
  public final void saveProgress(String downloadUrl, Map progress)
  {
    synchronized (this)
    {
      SQLiteDatabase database = openDatabase();
      // Without setTransactionSuccessful, endTransaction rolls back, so an insert that throws
      // leaves none of this call's rows.
      database.beginTransaction();
      try
      {
        Iterator iterator = progress.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry entry = (Map.Entry)iterator.next();
          // Nothing in the table makes downpath and threadid unique, so saving the same map twice
          // adds duplicate rows.
          database.execSQL("insert into TABLE_FILEDOWN (downpath, threadid, position) values(?,?,?)", new Object[] { downloadUrl, entry.getKey(), entry.getValue() });
        }
        database.setTransactionSuccessful();
      }
      finally
      {
        database.endTransaction();
        database.close();
      }
      return;
    }
  }

  @Override
  public final void deleteProgress(String downloadUrl)
  {
    synchronized (this)
    {
      SQLiteDatabase database = openDatabase();
      database.execSQL("delete from TABLE_FILEDOWN where downpath = ?", new Object[] { downloadUrl });
      database.close();
      return;
    }
  }

  @Override
  public final void updateProgress(String downloadUrl, Map progress)
  {
    synchronized (this)
    {
      SQLiteDatabase database = openDatabase();
      database.beginTransaction();
      try
      {
        Iterator iterator = progress.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry entry = (Map.Entry)iterator.next();
          database.execSQL("update TABLE_FILEDOWN set position= ? where downpath = ? and threadid = ?", new Object[] { entry.getValue(), downloadUrl, entry.getKey() });
        }
        database.setTransactionSuccessful();
      }
      finally
      {
        database.endTransaction();
        database.close();
      }
      return;
    }
  }
}
