/*
 * Decorates each calendar cell with a day-of-month label and a busy or free status. For each date
 * it builds a yyyymmdd integer key and looks it up in the map held by MyApplication. The day is
 * marked busy only when the stored value equals the day number.
 */
package com.example.mytu2.tourguide;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.example.mytu2.MyApplication;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.util.Date;
import java.util.HashMap;

public class SampleDecorator implements CalendarCellDecorator{

    private MyApplication myApplication;
    private HashMap<Integer, Integer> notime;

    public SampleDecorator(MyApplication myApplication) {
        this.myApplication=myApplication;
    }

    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        String dateString = Integer.toString(date.getDate());
        SpannableString spannableString = new SpannableString(dateString + "\n" +
                "title");
        // Only the day digits are shrunk to half size. The text after the newline keeps the base
        // size of 23.
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, dateString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cellView.getDayOfMonthTextView().setTextColor(0xff000000);
        cellView.getDayOfMonthTextView().setTextSize(23);
        cellView.getDayOfMonthTextView().setText(spannableString);

        // Date counts years from 1900 and months from 0. So 3 March 2024 gives j1 2024, j2 3, j3 3
        // and the key 20240303.
        int j1=date.getYear()+1900;
        int j2=date.getMonth()+1;
        int j3=Integer.valueOf(dateString);
        // The map is fetched again for every cell, so changes in MyApplication show on the next
        // redraw.
        notime=myApplication.getNotime();
        Integer value=notime.get(j1 * 10000 + j2 * 100 + j3);
        if(value!=null&&value.intValue()==j3){
            SampleDayViewAdapter.getDayStatusTextView(cellView).setText("忙碌");
        }else{
            SampleDayViewAdapter.getDayStatusTextView(cellView).setText("空闲");
        }

    }
}
