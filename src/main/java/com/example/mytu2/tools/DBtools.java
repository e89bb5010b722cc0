package com.example.mytu2.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Every method opens the database again through DBimport, and SQL strings run exactly as passed.
 */
public class DBtools {
    DBimport dBimport = new DBimport();

    public void insertdata(Context context, String table, ContentValues contentValues) {
        SQLiteDatabase database = dBimport.openDatabase(context);
        database.insert(table, null, contentValues);
    }

    public void deletedate(Context context, String sql) {
        SQLiteDatabase database = dBimport.openDatabase(context);
        database.execSQL(sql);
    }

    public void update(Context context, String sql) {
        SQLiteDatabase database = dBimport.openDatabase(context);
        database.execSQL(sql);
    }

    /**
     * The cursor belongs to a database opened just for this call, and the caller has to close it.
     */
    public Cursor quarydate(Context context, String sql) {
        SQLiteDatabase database = dBimport.openDatabase(context);
        Cursor cursor = database.rawQuery(sql, null);
        return cursor;
    }
}
