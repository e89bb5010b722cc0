/*
 * Feeds a grid with one square image per URL, loading each with Glide into a reused or newly built
 * ImageView. A null urls array gives an empty grid. Of the constructor arguments, only context and
 * urls are kept.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mytu2.SettingPage.MyGridView;

/**
 * 评价中的图片表格：每格一张网络图片(地址见 urls)，格子为正方形
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private String[] urls;

    //rowPosition 为所在列表行的序号,gridView 为显示图片的表格
    public ImageAdapter(Context context, int rowPosition, String[] urls, MyGridView gridView) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Views of other types are not reused, so a new square view is built.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            // The measured height is given the width spec, so a cell 120 px wide becomes 120 px
            // tall.
            imageView = new ImageView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    //正方形:高等于宽
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Every call starts a new load, so a recycled view shows the image for its new position.
        // Light gray shows while loading and gray on error, and loaded images are cached on disk.
        Glide.with(context).load(urls[position]).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(new ColorDrawable(Color.LTGRAY)).error(new ColorDrawable(Color.GRAY)).centerCrop().into(imageView);
        return imageView;
    }
}
