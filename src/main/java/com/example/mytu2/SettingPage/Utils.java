/*
 * Decodes an image at a reduced power-of-two scale and writes it as a JPEG to a new file in the
 * cache directory. It returns that file, or the input file when decoding or writing fails.
 */
package com.example.mytu2.SettingPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：缩小到长边不超过 MAX_SIDE 像素，再以 JPEG 质量 QUALITY 存入缓存目录
 */
public class Utils {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    //返回压缩后的文件；原图无法解码时返回原文件
    public static File compressImage(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample doubles until the long side fits: a 4000 px side gives 4000, then 2000, then
        // 1000, so the sample is 4. Unreadable bounds never exceed MAX_SIDE, so the sample stays
        // at 1.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // The timestamp prefix stops repeated compressions of the same file from overwriting each
        // other.
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + file.getName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } catch (IOException e) {
            return file;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return out;
    }
}
