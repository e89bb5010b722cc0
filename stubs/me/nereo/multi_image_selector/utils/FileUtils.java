package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Replacement for multi-image-selector's FileUtils, with the one member the app calls.
 */
public class FileUtils {

    /** Makes a new empty .jpg file for a camera shot: in the app's external pictures folder, else its cache. */
    public static File createTmpFile(Context context) throws IOException {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        String name = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        return File.createTempFile(name, ".jpg", dir);
    }
}
