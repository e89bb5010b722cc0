/*
 * Shows each string of a list as one centered black text row, and reuses an incoming TextView when
 * one is given.
 */
package com.example.mytu2.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出列表(推荐路线、景点分类)的适配器，每行显示一个名称
 */
public class LineAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public LineAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still index the list directly, so they
        // may only be called for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a TextView can be reused; any other recycled view is ignored and a new styled row
        // is built.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // 12dp is converted to pixels for the current screen; for example, it is 24px at
            // density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(Color.BLACK);
        }
        textView.setText(list.get(position));
        return textView;
    }
}
