/*
 * Shows a full-width, title-less calendar dialog covering today to one year ahead. The user picks
 * a single day, and the dialog hands that day back to the caller as text. onCreate sets up the
 * picker with today preselected and seeds dateSelect. The date listener overwrites dateSelect on
 * each pick. onClick either closes silently or returns dateSelect in an Intent under the result
 * code the caller chose.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateDialogSelectActivity extends Activity implements View.OnClickListener {

    private CalendarPickerView calendar_appointment;
    private List<Date> allData;
    private int year;
    private int month;
    private int day;
    String startTime;
    String stopTime;
    private ImageView set_visible;
    private TextView lookingfortourists_timeok;
    int resultCode;
    String dateSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        /** 状态栏透明 */
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The no-title feature must be requested before setContentView; Android throws if the
        // order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dateselect_dialog);
        // 从系统获取屏幕的宽和高
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置宽度是系统获取的宽度
        lp.width = d.widthPixels;
        // The caller chooses the result code that the OK button reports; without the extra it is
        // -1, the same value as Activity.RESULT_OK.
        resultCode = getIntent().getIntExtra("resultCode", -1);

        calendar_appointment = (CalendarPickerView) findViewById(R.id.calendar_appointment);
        set_visible = (ImageView) findViewById(R.id.set_visible);
        lookingfortourists_timeok = (TextView) findViewById(R.id.lookingfortourists_timeok);
        lookingfortourists_timeok.setOnClickListener(this);
        set_visible.setOnClickListener(this);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        final Calendar nowYear = nextYear.getInstance();
        Date TODAY = new Date();
        startTime = nextYear.toString();
        stopTime = nowYear.getTimeZone().toString();
        // The picker allows days from today up to the same date next year, with only one day
        // selectable at a time and today shown as already chosen.
        calendar_appointment.init(TODAY, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(TODAY);
        // Seeds the result with today, so pressing OK without touching the calendar still returns
        // a date. Date.getYear counts from 1900 and getMonth from zero, hence the offsets, and
        // nothing is zero-padded, so month index 8 and day 5 end in -9-5.
        dateSelect = (TODAY.getYear() + 1900) + "-" + (TODAY.getMonth() + 1) + "-" + TODAY.getDate();
        calendar_appointment.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // In SINGLE mode the selection holds only the newly picked day, so its first
                // element is read rather than the date parameter. The year, month and day fields
                // are kept alongside the rebuilt dateSelect string.
                allData = calendar_appointment.getSelectedDates();
                Date dataa = allData.get(0);
                String dateString = Integer.toString(dataa.getDate());
                year = dataa.getYear() + 1900;
                month = dataa.getMonth() + 1;
                day = Integer.valueOf(dateString);
                dateSelect = year + "-" + month + "-" + day;
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // The close icon finishes without setResult, so the caller receives RESULT_CANCELED and no
        // data; only the OK text returns dateSelect.
        switch (v.getId()) {
            case R.id.set_visible:
                finish();
                break;
            case R.id.lookingfortourists_timeok:
                Intent intent = new Intent();
                intent.putExtra("dateSelect", dateSelect);
                setResult(resultCode, intent);
                finish();
                break;

        }
    }
}
