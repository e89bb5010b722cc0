/*
 * A ViewPager that ignores all touch, so pages change only through setCurrentItem.
 */
package com.example.mytu2.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指左右滑动切换的 ViewPager，只能由标签或代码(setCurrentItem)切换页面
 */
public class NoscrollViewPager extends ViewPager {

    public NoscrollViewPager(Context context) {
        super(context);
    }

    public NoscrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the page's children; false in onTouchEvent stops the
        // pager handling a swipe itself.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
