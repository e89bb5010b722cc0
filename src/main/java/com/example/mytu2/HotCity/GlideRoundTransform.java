/*
 * A Glide bitmap transformation. It center-crops the source into a pooled bitmap of the requested
 * size, then draws that through a shader into a second bitmap shaped as a rounded rectangle. The
 * radius is fixed in pixels at construction, and getId includes it so Glide caches results for
 * different radii separately.
 */
package com.example.mytu2.HotCity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 的圆角图片变换：先居中裁剪到目标大小，再切成半径为 dp 的圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Converts dp to pixels with the system display metrics, not the passed context's.
        // Example: 5 dp at density 2.0 gives 10 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                toTransform, outWidth, outHeight);
        if (cropped == null) {
            return null;
        }
        // Reuses a pooled bitmap of this size when there is one; a null from pool.get falls back
        // to createBitmap.
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rectangle below has the same size as the bitmap, so the CLAMP edge mode
        // never has to stretch anything.
        paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, cropped.getWidth(), cropped.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Example: a radius of 10.0 gives the class name followed by "10".
        return getClass().getName() + Math.round(radius);
    }
}
