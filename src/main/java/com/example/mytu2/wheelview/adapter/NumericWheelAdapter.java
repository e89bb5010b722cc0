/*
 * Supplies WheelView with one centred single-line TextView per integer from minValue to maxValue,
 * optionally formatted and followed by a label. Index i shows minValue + i, and setLabel notifies
 * registered observers so the wheel redraws.
 */
package com.example.mytu2.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字滚轮的适配器：显示 minValue 到 maxValue 的整数，可按格式(如 "%02d")显示并在后面加单位(如 "年")
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    //数字后面显示的单位
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        // Observers are notified from a copy, so one may unregister during onChanged without
        // breaking the loop.
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: 1 to 12 gives 12; if maxValue is below minValue the count is zero or
        // negative and getItem returns null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // With format "%02d" and label "月", value 5 becomes "05月"; String.format uses the default
        // locale.
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        TextView view = textView(convertView);
        view.setText(text + label);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText("");
        return view;
    }

    private TextView textView(View convertView) {
        // A passed TextView is reused as is; anything else, including null, gets a new one.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setSingleLine();
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Duplicates are not checked, so registering twice gives two callbacks.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
