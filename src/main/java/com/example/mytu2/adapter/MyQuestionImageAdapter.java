/*
 * Reuses ImageAdapter unchanged for question images, passing every constructor argument straight
 * through.
 */
package com.example.mytu2.adapter;

import android.content.Context;

import com.example.mytu2.SettingPage.MyGridView;

/**
 * 问答中的图片表格：与评价图片相同，每格一张网络图片
 */
public class MyQuestionImageAdapter extends ImageAdapter {

    public MyQuestionImageAdapter(Context context, int rowPosition, String[] urls, MyGridView gridView) {
        super(context, rowPosition, urls, gridView);
    }
}
