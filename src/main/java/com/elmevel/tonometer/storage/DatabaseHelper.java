/*
 * Opens tonometer.db at schema version 1 and, when the file is first created, builds the single
 * tonometer table of measurement rows that TonometerDao reads and writes.
 */
package com.elmevel.tonometer.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "tonometer.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // time holds epoch milliseconds, as the DAO's queries divide it by 1000; the LONG type
        // gets SQLite's integer affinity.
        db.execSQL("CREATE TABLE tonometer (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "time LONG NOT NULL, uploadId TEXT, " + "highPressure INTEGER NOT NULL,"
                + "lowPressure INTEGER NOT NULL," + "cardiacRate INTEGER NOT NULL," + "status INTEGER NOT NULL,"
                + "flag INTEGER NOT NULL," + "memo TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String message = "Upgrading database from version " + oldVersion + " to " + newVersion;
    }

}
