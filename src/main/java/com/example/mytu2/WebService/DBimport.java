/*
 * Gives the app one shared SQLite handle. The handle is backed by a database file that is copied
 * once from the bundled raw resource into the package's data directory. Later calls reuse the
 * handle kept in the static field while it stays open. Any failure along the way is printed and
 * makes the call return null.
 */
package com.example.mytu2.WebService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.example.mytu2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBimport {
    public static final String PACKAGE_NAME = "com.example.mytu2";
    /**
     * When the data directory is "/data", this resolves to "/data/data/com.example.mytu2".
     */
    public static final String DATABASE_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath()//获得data路径
            + "/" + PACKAGE_NAME;
    public static final String DATABASE_FILENAME = "sql.db";
    public static SQLiteDatabase database;  //声明数据库

    public static SQLiteDatabase openDatabase(Context context) {
        if (database != null && database.isOpen()) {
            return database;
        }
        // Stays null, and is returned as null, if any step below throws.
        SQLiteDatabase db=null;
        try {
            String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
            File dir = new File(DATABASE_PATH);
            if (!dir.exists()){
                // mkdir creates only this last directory, not any missing parents.
                dir.mkdir();
            }
            // Copy the bundled database out of the raw resources on first use
            if (!(new File(databaseFilename)).exists()) {
                // The copy goes to a temporary name first, so a copy cut short never leaves a file
                // under the final name, and the existence check above retries it on the next call.
                File tmp = new File(databaseFilename + ".tmp");
                InputStream is = context.getResources().openRawResource(R.raw.sql);
                try {
                    FileOutputStream fos = new FileOutputStream(tmp);
                    try {
                        byte[] buffer = new byte[8192];
                        int count = 0;
                        // The loop ends when read returns -1 at the end of the stream.
                        while ((count = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
                // A failed rename throws here, so the catch returns null instead of opening or
                // creating an empty database.
                if (!tmp.renameTo(new File(databaseFilename))) {
                    throw new IOException("Could not move copied database into place");
                }
            }
            // Runs only when no handle is open, and keeps the new handle in the static field.
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
            db= database;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  db;
    }
}
