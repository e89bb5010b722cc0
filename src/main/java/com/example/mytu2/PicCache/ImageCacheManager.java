/*
 * Builds one Glide request that puts a remote image into an ImageView, using caller-supplied
 * bitmaps while it loads and when it fails.
 */
package com.example.mytu2.PicCache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 网络图片的加载与缓存(内存和磁盘缓存由 Glide 完成)
 */
public class ImageCacheManager {

    /**
     * 把 url 的图片缩小到不超过 maxWidth×maxHeight 后显示在 view 中；加载时显示 defaultImage，
     * 失败时显示 errorImage(为 null 时仍显示 defaultImage)
     */
    public static void loadImage(String url, ImageView view, Bitmap defaultImage, Bitmap errorImage,
                                 int maxWidth, int maxHeight) {
        // The bitmaps are wrapped with the view's resources so they draw at screen density. A null
        // default means there is no placeholder at all.
        BitmapDrawable placeholder = defaultImage == null ? null
                : new BitmapDrawable(view.getResources(), defaultImage);
        BitmapDrawable error = errorImage == null ? placeholder
                : new BitmapDrawable(view.getResources(), errorImage);
        // ALL caches both the downloaded image and the resized image on disk. fitCenter keeps the
        // aspect ratio inside the override box.
        Glide.with(view.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).error(error).override(maxWidth, maxHeight)
                .fitCenter().into(view);
    }
}
