/*
 * Loads a bitmap in the background from the address stored as the ImageView's tag, either
 * downloaded over HTTP or decoded from a file path, and shows it on that view once loading
 * succeeds. Any failure, or a null tag, yields no bitmap and leaves the view unchanged.
 */
package com.example.mytu2.tools;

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
	protected Bitmap doInBackground(ImageView... View) {
		Bitmap bm = null;
		ImageView img = View[0];
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, a quarter of the pixels.
		opt.inSampleSize = 2;
		if (img.getTag() != null) {
			try
			{
				if (URLUtil.isHttpUrl(img.getTag().toString()))
				{
					URL url=new URL(img.getTag().toString());
					HttpURLConnection conn=(HttpURLConnection) url.openConnection();
					try
					{
						conn.setDoInput(true);
						conn.connect();
						InputStream in=conn.getInputStream();
						try
						{
							bm=BitmapFactory.decodeStream(in,null,opt);
						}
						finally
						{
							in.close();
						}
					}
					finally
					{
						conn.disconnect();
					}
				}
				else 
				{
					bm = BitmapFactory.decodeFile(img.getTag().toString(),opt);
				}
			} catch (Exception e) {
				Log.v("img", String.valueOf(e.getMessage()));
				return null;
			}
		}
		// Kept for onPostExecute, which runs on the UI thread after this background step returns.
		gView = img;
		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap bm) {
		if (bm != null) {
			gView.setImageBitmap(bm);
			gView = null;
		}
	}
}
