/*
 * Builds one centered TextView per area, reusing a recycled TextView when there is one, and colors
 * the row whose index equals selectedPosition. setSelectedPosition only stores the index. The
 * caller must call notifyDataSetChanged afterwards for the colors to change on screen.
 */
package com.example.mytu2.HotCity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 热门城市页左侧的省份/国家列表，选中的一行白底红字，其余透明底灰字
 */
public class HotCityAdapter extends BaseAdapter {
    private List<HotCityInfo> list;
    private int selectedPosition = -1;//-1 表示没有选中

    public HotCityAdapter(List<HotCityInfo> list) {
        this.list = list;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // instanceof also rejects null, so a fresh view is built when nothing is recycled.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
            // Example: 14 dp at density 2.0 is 28 px, giving 14 px side padding and 28 px top and
            // bottom padding.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    parent.getResources().getDisplayMetrics());
            textView.setPadding(padding / 2, padding, padding / 2, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        textView.setText(list.get(position).getAreaName());
        // Both branches set both colors every time, because a recycled view may still carry the
        // other state.
        if (position == selectedPosition) {
            textView.setBackgroundColor(Color.parseColor("#ffffff"));
            textView.setTextColor(Color.parseColor("#ff0000"));
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.parseColor("#393939"));
        }
        return textView;
    }
}
