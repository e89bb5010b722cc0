/*
 * Runs single SQL operations against the bundled database, each call opening its own handle
 * through DBimport.openDatabase and closing it when done. A null handle from a failed open makes
 * each method throw NullPointerException.
 */
package com.example.mytu2.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

public class DBtools {
    DBimport dBimport = new DBimport();

    public void insertdata(Context context, String table, ContentValues contentValues) {
        SQLiteDatabase database = dBimport.openDatabase(context);
        try {
            database.insert(table, null, contentValues);
        } finally {
            database.close();
        }
    }

    public void deletedate(Context context, String sql) {
        SQLiteDatabase database = dBimport.openDatabase(context);
        try {
            // The SQL text runs as given, with no bind arguments.
            database.execSQL(sql);
        } finally {
            database.close();
        }
    }

    public void update(Context context, String sql) {
        SQLiteDatabase database = dBimport.openDatabase(context);
        try {
            database.execSQL(sql);
        } finally {
            database.close();
        }
    }

    /**
     * The wrapper closes the database when the cursor is closed, so the caller must close the
     * returned cursor to release the connection.
     */
    public Cursor quarydate(Context context, String sql) {
        final SQLiteDatabase database = dBimport.openDatabase(context);
        Cursor cursor = database.rawQuery(sql, null);
        return new CursorWrapper(cursor) {
            @Override
            public void close() {
                super.close();
                database.close();
            }
        };
    }
}
