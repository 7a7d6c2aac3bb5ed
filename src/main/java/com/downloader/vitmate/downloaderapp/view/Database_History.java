/*
 * Keeps page visits in one SQLite table. Each method opens the database, does a single insert,
 * query or delete, and closes it before returning, so no connection stays open between calls.
 */
package com.downloader.vitmate.downloaderapp.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Visited pages, one row per visit, read back newest first.
 */
public class Database_History extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "history.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_HISTORY = "history";

    public Database_History(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids rise with every insert and are never reused, so ordering by _id gives
        // the order of visits.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call adds a new row, so visiting the same url twice stores two entries.
     */
    public void addHistory(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_HISTORY, null, values);
        db.close();
    }

    public ArrayList<DatabaseItem_all> getHistory() {
        ArrayList<DatabaseItem_all> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Columns come back in projection order, with title at index 0 and url at index 1; "_id
        // DESC" puts the latest visit first.
        Cursor cursor = db.query(TABLE_HISTORY, new String[]{"title", "url"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            list.add(new DatabaseItem_all(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return list;
    }

    public void clearAllItems() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row, but the AUTOINCREMENT counter is kept, so later
        // ids keep rising.
        db.delete(TABLE_HISTORY, null, null);
        db.close();
    }
}
