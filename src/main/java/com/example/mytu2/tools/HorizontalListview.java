/*
 * Lays out every item of a ListAdapter from left to right inside a horizontal scroller, and
 * rebuilds the whole row whenever the adapter reports a change. setAdapter moves the observer from
 * the old adapter to the new one and fills at once, and both observer callbacks run the same fill,
 * so the row always mirrors the adapter's current items.
 */
package com.example.mytu2.tools;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：把适配器的每一项从左到右排开，数据变化时重新生成
 */
public class HorizontalListview extends HorizontalScrollView {
    private final LinearLayout container;
    private ListAdapter adapter;
    /**
     * This single instance is used both to register and to unregister, and unregistering only
     * detaches the object that was registered.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListview(Context context) {
        this(context, null);
    }

    public HorizontalListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        // The old adapter is detached first, so changes to it can no longer trigger a rebuild of
        // the new adapter's row.
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    private void fill() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is ever passed in for reuse, so every rebuild creates fresh item views; an
            // adapter with zero items leaves the row empty.
            container.addView(adapter.getView(i, null, container));
        }
    }
}
