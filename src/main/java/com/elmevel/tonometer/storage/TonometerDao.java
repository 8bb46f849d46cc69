/*
 * Reads and writes rows of the tonometer table through one shared DatabaseHelper. getInstance
 * hands out a single instance, and each public instance method is synchronized on it, opens the
 * database off the main thread, runs its SQL, converts rows with cursorToMeasurement and closes
 * the database before returning. listByDay and listSince return raw records; listByWeek and
 * listByMonth return one averaged pseudo-record per local calendar day, and listDates returns one
 * Date per recorded day. Where a method takes orderBy, a non-null value is appended as an ORDER BY
 * clause.
 */
package com.elmevel.tonometer.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;

import com.elmevel.tonometer.models.MeasureRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 终端血压数据持久类
 */
public final class TonometerDao {

    private DatabaseHelper helper;
    /**
     * An empty array used only as the monitor for getInstance; being static, it guards creation of
     * the single instance across threads.
     */
    private static byte[] lock = {};
    private TonometerDao(Context context) {
        helper = new DatabaseHelper(context);
    }
    private static TonometerDao instance;
    /**
     * The context from the first call builds the helper; contexts passed later are ignored.
     */
    public static TonometerDao getInstance(Context context){
        synchronized (lock) {
            if (instance == null){
                instance = new TonometerDao(context);
            }
        }
        return instance;
    }

    /**
     * Reads the nine columns by name; getColumnIndexOrThrow throws IllegalArgumentException if one
     * is missing, which is why the averaging queries alias placeholders such as 0 AS _id and '' AS
     * memo.
     */
    private synchronized MeasureRecord cursorToMeasurement(Cursor cursor) {
        MeasureRecord measurement = new MeasureRecord();
        measurement.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        measurement.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        measurement.uploadId = cursor.getString(cursor.getColumnIndexOrThrow("uploadId"));
        measurement.highPressure = cursor.getInt(cursor.getColumnIndexOrThrow("highPressure"));
        measurement.lowPressure = cursor.getInt(cursor.getColumnIndexOrThrow("lowPressure"));
        measurement.cardiacRate = cursor.getInt(cursor.getColumnIndexOrThrow("cardiacRate"));
        measurement.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        measurement.flag = cursor.getInt(cursor.getColumnIndexOrThrow("flag"));
        measurement.memo = cursor.getString(cursor.getColumnIndexOrThrow("memo"));
        return measurement;
    }

    /**
     * Leaves _id out, so an insert lets AUTOINCREMENT assign it and an update never changes the
     * key.
     */
    private synchronized ContentValues toContentValues(MeasureRecord mr) {
        ContentValues values = new ContentValues();
        values.put("time", mr.time);
        values.put("uploadId", mr.uploadId);
        values.put("highPressure", mr.highPressure);
        values.put("lowPressure", mr.lowPressure);
        values.put("cardiacRate", mr.cardiacRate);
        values.put("status", mr.status);
        values.put("flag", mr.flag);
        values.put("memo", mr.memo);
        return values;
    }

    private synchronized SQLiteDatabase openWritableDatabase() {
        // Throws on the main thread, so every DAO call must run on a worker thread; otherwise
        // polls every 100 ms until no other thread holds the database lock.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new RuntimeException("You are trying to perform database Operation on UI thread.");
        } else {
            SQLiteDatabase db = helper.getWritableDatabase();
            while (db.isDbLockedByOtherThreads()) {
                SystemClock.sleep(100);
            }
            return db;
        }
    }

    public synchronized MeasureRecord save(MeasureRecord record) {
        SQLiteDatabase db = openWritableDatabase();
        ContentValues values = toContentValues(record);
        // Updates the row with the record's _id first; zero affected rows means no such row, for
        // example an id of 0 since AUTOINCREMENT keys start at 1, and the record is inserted
        // instead, with insert's new rowid, or -1 on failure, written back into record.id.
        int affectedRecords = db.update("tonometer", values, "_id = ?", new String[]{record.id + ""});
        if (affectedRecords == 0) {
            record.id = db.insert("tonometer", null, values);
        }
        if (affectedRecords != 0) {
            String message = "update tonometer:" + record.toString();
        }
        db.close();
        return record;
    }

    public synchronized List listDates() {
        final List list = new ArrayList();
        SQLiteDatabase db = openWritableDatabase();
        // Groups all rows by local calendar date; only time is used, and in an aggregate query
        // SQLite takes that bare column from one row of the group, so each Date is some reading's
        // time on that day. Without ORDER BY the list order is not specified.
        Cursor cursor = db.rawQuery("SELECT 0 AS _id, time, uploadId, "
                + " ROUND(AVG(highPressure), 0) AS highPressure,"
                + " ROUND(AVG(lowPressure), 0) AS lowPressure,"
                + " ROUND(AVG(cardiacRate), 0) AS cardiacRate,"
                + " -1 AS status, -1 AS flag, '' AS memo,"
                + " date(time/1000,'unixepoch','localtime') AS day"
                + " FROM tonometer GROUP BY day", null);
        while (cursor != null && cursor.moveToNext()) {
            MeasureRecord measurement = cursorToMeasurement(cursor);
            Date date = new Date(measurement.time);
            list.add(date);
        }
        cursor.close();
        db.close();
        return list;
    }

    public synchronized List listByDay(String orderBy, long time) {
        final List list = new ArrayList();
        SQLiteDatabase db = openWritableDatabase();
        // Both sides turn epoch milliseconds into a local-time date string, so a record matches
        // when it falls on the same local calendar day as time, whatever its hour.
        Cursor cursor = db.rawQuery("SELECT _id, time, uploadId, highPressure, lowPressure, cardiacRate, "
                + "status, flag, memo, date(time/1000,'unixepoch','localtime') AS day FROM tonometer "
                + "WHERE day=date(" + time + "/1000,'unixepoch','localtime')"
                + (orderBy == null ? "" : " ORDER BY " + orderBy), null);
        while (cursor != null && cursor.moveToNext()) {
            MeasureRecord measurement = cursorToMeasurement(cursor);
            list.add(measurement);
        }
        cursor.close();
        db.close();
        return list;
    }

    public synchronized List listByWeek(String orderBy, long time) {
        Date date = new Date(time);
        final long[] timeRange = new long[2];
        // Monday 00:00:00.000 of the week, weeks start on Monday
        Calendar begin = new GregorianCalendar();
        // Must be set before DAY_OF_WEEK: in a Sunday-first locale a Sunday input would otherwise
        // resolve to the following Monday, putting begin after end.
        begin.setFirstDayOfWeek(Calendar.MONDAY);
        begin.setTime(date);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        // For a Sunday evening this gives the Monday six days earlier at 00:00:00.000; a Monday
        // input keeps that Monday.
        begin.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        timeRange[0] = begin.getTimeInMillis();
        // Sunday 23:59:59.999 of the same week
        Calendar end = new GregorianCalendar();
        end.setFirstDayOfWeek(Calendar.MONDAY);
        end.setTime(date);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        end.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        timeRange[1] = end.getTimeInMillis();
        String beginText = "begin:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(timeRange[0]));
        String endText = "end:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(timeRange[1]));
        final List<MeasureRecord> list = new ArrayList<MeasureRecord>();
        SQLiteDatabase db = openWritableDatabase();
        // Both range ends are inclusive; GROUP BY day yields at most seven rows of rounded daily
        // averages, e.g. readings 120 and 123 average 121.5, which ROUND makes 122.0 and getInt
        // reads as 122.
        Cursor cursor = db.rawQuery("SELECT 0 AS _id, time, uploadId," + " ROUND(AVG(highPressure), 0) AS highPressure,"
                + " ROUND(AVG(lowPressure), 0) AS lowPressure," + " ROUND(AVG(cardiacRate), 0) AS cardiacRate,"
                + " -1 AS status, -1 AS flag, '' AS memo,"
                + " date(time/1000,'unixepoch','localtime') AS day"
                + " FROM tonometer WHERE time >= " + timeRange[0] + " AND time <= " + timeRange[1]
                + " GROUP BY day " + (orderBy == null ? "" : " ORDER BY " + orderBy), null);
        while (cursor != null && cursor.moveToNext()) {
            MeasureRecord measurement = cursorToMeasurement(cursor);
            list.add(measurement);
        }
        cursor.close();
        db.close();
        return list;
    }

    public synchronized List listByMonth(String orderBy, long time) {
        Date date = new Date(time);
        final long[] timeRange = new long[2];
        // first day of the month 00:00:00.000
        Calendar begin = new GregorianCalendar();
        begin.setTime(date);
        begin.set(Calendar.DAY_OF_MONTH, 1);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        timeRange[0] = begin.getTimeInMillis();
        // last day of the month 23:59:59.999
        Calendar end = new GregorianCalendar();
        end.setTime(date);
        // Adding the month before moving to day 1 and back one day lands on the last day whatever
        // the month's length: from January 31, add gives the end of February, day 1 gives February
        // 1, minus one gives January 31.
        end.add(Calendar.MONTH, 1);
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.DAY_OF_MONTH, -1);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        timeRange[1] = end.getTimeInMillis();
        String beginText = "begin:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(timeRange[0]));
        String endText = "end:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(timeRange[1]));
        final List<MeasureRecord> list = new ArrayList<MeasureRecord>();
        SQLiteDatabase db = openWritableDatabase();
        // Same per-day averaging as listByWeek, over the whole month, so up to 31 rows.
        Cursor cursor = db.rawQuery("SELECT 0 AS _id, time, uploadId, "
                + " ROUND(AVG(highPressure), 0) AS highPressure,"
                + " ROUND(AVG(lowPressure), 0) AS lowPressure,"
                + " ROUND(AVG(cardiacRate), 0) AS cardiacRate,"
                + " -1 AS status, -1 AS flag, '' AS memo,"
                + " date(time/1000,'unixepoch','localtime') AS day"
                + " FROM tonometer WHERE time >= " + timeRange[0] + " AND time <= " + timeRange[1]
                + " GROUP BY day " + (orderBy == null ? "" : " ORDER BY " + orderBy), null);
        while (cursor != null && cursor.moveToNext()) {
            MeasureRecord measurement = cursorToMeasurement(cursor);
            list.add(measurement);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Every record from time on, one row per record, for the data-range dialog.
     */
    public synchronized List listSince(String orderBy, long time) {
        final List list = new ArrayList();
        SQLiteDatabase db = openWritableDatabase();
        // time is bound as a string, but the column's integer affinity makes SQLite compare it as
        // a number; rows are not grouped, so no day column is selected.
        Cursor cursor = db.rawQuery("SELECT _id, time, uploadId, highPressure, lowPressure, cardiacRate, "
                + "status, flag, memo FROM tonometer WHERE time >= ?"
                + (orderBy == null ? "" : " ORDER BY " + orderBy), new String[]{String.valueOf(time)});
        while (cursor != null && cursor.moveToNext()) {
            list.add(cursorToMeasurement(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }
}
