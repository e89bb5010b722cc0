/*
 * Opens the app's bundled SQLite database, first copying it from the raw resource into the app
 * data folder when no copy exists there yet. The opened handle is both stored in the static
 * database field and returned. Any exception is printed and turns into a null result, so callers
 * must check for null.
 */
package com.example.mytu2.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.example.mytu2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DBimport {
    public static SQLiteDatabase database;
    public static final String DATABASE_FILENAME = "hshqgl.db";
    public static final String PACKAGE_NAME = "com.example.mytu2";
    public static final String DATABASE_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;

    public  static SQLiteDatabase openDatabase(Context context) {
        try
        {
            // the app's own data folder (/data/data/com.example.mytu2 on a device, DATABASE_PATH)
            String databaseFilename = context.getApplicationInfo().dataDir + "/"+ DATABASE_FILENAME;
            File dir = new File(context.getApplicationInfo().dataDir);
            if (!dir.exists())
            {
                dir.mkdir();
            }
            // Only existence is checked, so a copy already on disk is never replaced by a newer
            // raw resource.
            if (!(new File(databaseFilename)).exists())
            {
                InputStream is = context.getResources().openRawResource(R.raw.hshqgl);
                FileOutputStream fos = null;
                try
                {
                    fos = new FileOutputStream(databaseFilename);
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((count = is.read(buffer)) > 0)
                    {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    fos = null;
                }
                catch (Exception e)
                {
                    if (fos != null)
                    {
                        try { fos.close(); } catch (Exception ignored) { }
                        fos = null;
                    }
                    // Removes a partly written file so the next call copies again instead of
                    // opening a truncated database; the rethrow lands in the outer catch.
                    new File(databaseFilename).delete();
                    throw e;
                }
                finally
                {
                    is.close();
                }
            }
            database = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
                    null);
            return database;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
