/*
 * Pages never own their views. Each instantiate call moves a shared ImageView into the container
 * and destroy leaves it where it is, so the list's few views are reused for every page.
 */
package com.example.mytu2.ScenceList;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图的适配器：页数很大，第 position 页显示第 position % 图片数 张图，可一直向后翻
 */
public class MyBannerAdapter extends PagerAdapter {
    private List<ImageView> imageViews;

    public MyBannerAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, which also keeps the modulo in instantiateItem
        // from dividing by zero.
        return imageViews == null || imageViews.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = imageViews.get(position % imageViews.size());
        //同一张图可能还挂在别的页上,先取下来
        ViewParent parent = view.getParent();
        // A View can have only one parent. Adding it while it is still attached elsewhere throws
        // IllegalStateException.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //图片会被下一页复用,在 instantiateItem 中取下
    }
}
