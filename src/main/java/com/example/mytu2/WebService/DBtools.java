package com.example.mytu2.WebService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Every method gets the database through DBimport, which hands back its handle while it is open,
 * and passes the SQL string through unchanged.
 */
public class DBtools {
    DBimport dBimport = new DBimport();

    public void insertdata(Context context, String string, ContentValues contentValues) {
        SQLiteDatabase sqLiteDatabase = dBimport.openDatabase(context);
        // The row id, or -1 on failure, is discarded.
        sqLiteDatabase.insert(string, null, contentValues);
    }

    public void deletedate(Context context, String string) {
        SQLiteDatabase sqLiteDatabase = dBimport.openDatabase(context);
        sqLiteDatabase.execSQL(string);
    }

    public void update(Context context, String string) {
        SQLiteDatabase sqLiteDatabase = dBimport.openDatabase(context);
        sqLiteDatabase.execSQL(string);
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor quarydate(Context context, String string) {
        SQLiteDatabase sqLiteDatabase = dBimport.openDatabase(context);
        Cursor cursor = sqLiteDatabase.rawQuery(string,null);
        return cursor;
    }
}
