/*
 * Loads a bitmap off the UI thread for an ImageView whose tag holds a local file path or an http
 * URL, then sets it on that view. doInBackground reads the tag from the first argument, decodes
 * the image at reduced size, and stores the view in gView, which onPostExecute later reads on the
 * UI thread. Each instance serves one view, since only params[0] is used.
 */
package com.example.mytu2.ContactsButton;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CanvasImageTask extends AsyncTask<ImageView, Void, Bitmap> {
    private ImageView gView;

    @Override
    protected Bitmap doInBackground(ImageView... params) {
        Bitmap bmp = null;
        Bitmap mBitmap = null;
        ImageView mImg = params[0];
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // inSampleSize 4 keeps every fourth pixel on each axis, so a 400x400 image decodes to
        // 100x100 and takes a sixteenth of the memory.
        opt.inSampleSize = 4;
        if (null != mImg.getTag()) {
            try {
                if (!URLUtil.isHttpUrl(mImg.getTag().toString())) {// 本地路径
                    bmp = BitmapFactory.decodeFile(mImg.getTag().toString(),
                            opt);
                } else {// 网络路径
                    URL myFileUrl = new URL(mImg.getTag().toString());
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();
                    try {
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        try {
                            bmp = BitmapFactory.decodeStream(is, null, opt);
                        } finally {
                            is.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                }
            } catch (Exception e) {
                Log.v("img", String.valueOf(e.getMessage()));
                // On any exception the result is null and gView stays unset, so onPostExecute does
                // nothing.
                return mBitmap;
            }
        }
        gView = mImg;
        mBitmap = bmp;
        return mBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A null result from a missing tag, failed decode or exception leaves the view's current
        // image in place.
        if (null != result) {
            gView.setImageBitmap(result);
            gView = null;
        }
    }
}
