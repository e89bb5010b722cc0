/*
 * Builds each times-square calendar cell as a vertical stack of the day number and a small grey
 * status line, which other code finds again through a view tag.
 */
package com.example.mytu2.tourguide;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.DayViewAdapter;

/**
 * 日历(times-square)的日期格子：上面是日期，下面是状态文字(忙碌/空闲，由 SampleDecorator 填写)
 */
public class SampleDayViewAdapter implements DayViewAdapter {
    //状态文字的标记,用来在格子里找到它
    private static final String STATUS_TAG = "dayStatus";

    @Override
    public void makeCellView(CalendarCellView parent) {
        Context context = parent.getContext();
        ColorStateList textColor = context.getResources()
                .getColorStateList(com.squareup.timessquare.R.color.calendar_text_selector);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The library's selector colours the day number by cell state, which reaches it only
        // because this layout and the day view both duplicate their parent's state.
        layout.setDuplicateParentStateEnabled(true);

        TextView dayOfMonth = new TextView(context);
        dayOfMonth.setGravity(Gravity.CENTER);
        dayOfMonth.setTextColor(textColor);
        dayOfMonth.setDuplicateParentStateEnabled(true);
        layout.addView(dayOfMonth, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView status = new TextView(context);
        // The tag is the only handle getDayStatusTextView uses; this view does not copy parent
        // state, so it stays grey.
        status.setTag(STATUS_TAG);
        status.setGravity(Gravity.CENTER);
        status.setTextColor(Color.GRAY);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        layout.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        parent.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Tells the cell which view receives the day-of-month text; the status line starts empty.
        parent.setDayOfMonthTextView(dayOfMonth);
    }

    //格子里的状态文字(格子由本适配器生成)
    public static TextView getDayStatusTextView(CalendarCellView cellView) {
        // Returns null for a cell not built by makeCellView, since no child carries the tag.
        return (TextView) cellView.findViewWithTag(STATUS_TAG);
    }
}
