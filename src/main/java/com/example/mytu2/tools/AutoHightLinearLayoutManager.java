package com.example.mytu2.tools;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 高度随内容变化的竖向 LinearLayoutManager：RecyclerView 高度为 wrap_content 时(如放在 ScrollView 中)
 * 由 RecyclerView 的自动测量按所有子项的高度之和测量
 */
public class AutoHightLinearLayoutManager extends LinearLayoutManager {

    public AutoHightLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
