/*
 * Records, in a small SQLite table, which notices each account has already been given. query
 * counts the rows matching a user, nav, notice and time, and add inserts one row.
 */
package com.velvaro.sys.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The messages each account has already been given (SQLite, one row a message).
 */
public class NoticeDao {
    private static final String TABLE = "notice";
    private final SQLiteOpenHelper helper;

    public NoticeDao(Context context) {
        // Holding the application context keeps no Activity alive. The database file opens on the
        // first read or write.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "scc_notice.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // There is no key or unique constraint, so adding the same values twice makes two
                // rows, and query then returns 2.
                db.execSQL("CREATE TABLE " + TABLE + " (userName TEXT, noticeId TEXT, navId TEXT, time TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** How many rows hold this message for this account (0 when it is new). */
    public long query(String userName, String navId, String id, String time) {
        // All four values must match, so a notice with a new time counts as 0. Note that query
        // takes navId before id while add takes id before navId; swapping them at a call site
        // makes lookups miss.
        return DatabaseUtils.longForQuery(helper.getReadableDatabase(),
                "SELECT COUNT(*) FROM " + TABLE + " WHERE userName = ? AND navId = ? AND noticeId = ? AND time = ?",
                new String[]{userName, navId, id, time});
    }

    public void add(String userName, String id, String navId, String time) {
        ContentValues values = new ContentValues();
        values.put("userName", userName);
        values.put("noticeId", id);
        values.put("navId", navId);
        values.put("time", time);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }
}
