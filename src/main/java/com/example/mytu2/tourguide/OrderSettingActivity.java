/*
 * Lets the guide mark days on a one-year calendar and sends each change to the server. notime maps
 * a day key to its day of month, and an entry means the day is stored with status "1". getOrder
 * fills the map at start. The dialog from showAllCarDialog changes the map at once and calls
 * settingOrder, and a failed request puts the map back. After every change, changeUI hands the map
 * to MyApplication and builds a new decorator from it. Network calls run on worker threads, while
 * the map and the views are touched only on the main thread.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.SettingOrderBean;
import com.example.mytu2.tools.Function;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderSettingActivity extends Activity implements View.OnClickListener {
    private ImageView ordersetting_back;
    private CalendarPickerView ordersetting_view;
    private SampleDayViewAdapter sampled;
    /**
     * The key is year*10000 + month*100 + day and the value is the day. Year y, month 3, day 7
     * gives key y*10000+307 with value 7, and that key is unique for every valid date.
     */
    private HashMap<Integer, Integer> notime = new HashMap<>();
    private MyApplication myApplication;
    private AlertDialog.Builder versionbuilder = null;
    private Function function = new Function();
    private RadioGroup dialog_changedaystatus_rg;
    private RadioButton dialog_changedaystatus_ml;
    private RadioButton dialog_changedaystatus_kx;
    /**
     * getOrder's worker thread replaces this list with a new one, and handler case 2 reads it once
     * what 2 arrives.
     */
    private List<SettingOrderBean> settingOrderBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ordersetting);
        myApplication = (MyApplication) getApplication();
        init();
        getOrder();
    }

    private void init() {
        ordersetting_back = (ImageView) findViewById(R.id.ordersetting_back);
        ordersetting_view = (CalendarPickerView) findViewById(R.id.ordersetting_view);
        ordersetting_back.setOnClickListener(this);
        sampled = new SampleDayViewAdapter();
        ordersetting_view.setCustomDayView(sampled);
        myApplication.setNotime(notime);
        SampleDecorator sampleDecorator = new SampleDecorator(myApplication);
        List<CalendarCellDecorator> l = new ArrayList<>();
        l.add(sampleDecorator);
        ordersetting_view.setDecorators(l);

        // The calendar runs from today to the same day one year later, allows a single selection
        // and starts with today selected. nextYear is final so the listener can quote it in its
        // message.
        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        final Calendar nowYear = Calendar.getInstance();
        ordersetting_view.init(nowYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());
        ordersetting_view.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date) {

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                String str2 = formatter.format(date);
                // Dates are compared as yyyy-MM-dd strings, so only the calendar day matters and
                // the time of day is ignored. Picking today shows the allowed range, starting
                // tomorrow, instead of opening the dialog.
                if (str.equals(str2)) {
                    Calendar nowYear = Calendar.getInstance();
                    nowYear.add(Calendar.DATE,1);
                    final String errMessage = getResources().getString(R.string.invalid_date,
                            formatter.format(nowYear.getTime()),
                            formatter.format(nextYear.getTime()));
                    Toast.makeText(OrderSettingActivity.this, errMessage, Toast.LENGTH_SHORT).show();
                } else {
                    showAllCarDialog(date);
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ordersetting_back:
                finish();
                break;
        }
    }

    /*更改当前日期状态*/
    private void showAllCarDialog(Date date) {
        LayoutInflater factory = getLayoutInflater();
        final View cfg_view = factory.inflate(R.layout.dialog_changedaystatus, null);
        dialog_changedaystatus_rg = (RadioGroup) cfg_view.findViewById(R.id.dialog_changedaystatus_rg);
        dialog_changedaystatus_ml = (RadioButton) cfg_view.findViewById(R.id.dialog_changedaystatus_ml);
        dialog_changedaystatus_kx = (RadioButton) cfg_view.findViewById(R.id.dialog_changedaystatus_kx);

        // Date.getYear counts from 1900 and getMonth counts from 0, hence the +1900 and +1. The
        // day goes through a string and back unchanged.
        String dateString = Integer.toString(date.getDate());
        final int year = date.getYear() + 1900;
        final int month = date.getMonth() + 1;
        int day = Integer.valueOf(dateString);
        String d = "" + (year * 10000 + month * 100 + day);
        final String dateKey = d;
        final int dayValue = day;
        final int yearCopy = year;
        final int monthCopy = month;
        final int dayCopy = day;
        Integer integer = notime.get(Integer.valueOf(d));
        // The dialog opens with ml checked when this day has an entry in the map, and kx checked
        // otherwise.
        if (integer != null && integer == day) {
            dialog_changedaystatus_ml.setChecked(true);
        } else {
            dialog_changedaystatus_kx.setChecked(true);
        }
        /*更改日期状态的dialog*/
        versionbuilder = new AlertDialog.Builder(this);
        versionbuilder.setTitle("更改当前日期状态");
        versionbuilder.setView(cfg_view);
        versionbuilder.setPositiveButton(R.string.genggai, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        boolean checked1 = dialog_changedaystatus_ml.isChecked();
                        boolean checked2 = dialog_changedaystatus_kx.isChecked();
                        // The map and the calendar change before the server answers, and
                        // settingOrder reverts them if the request fails. Nothing is sent when ml
                        // is chosen for a day already in the map, or kx for a day not in it. The
                        // date text is not padded, so month 3, day 7 becomes "y-3-7".
                        if (checked1) {
                            Integer integer = notime.get(Integer.valueOf(dateKey));
                            if (integer == null || integer < 1 || integer != dayValue) {
                                notime.put(Integer.valueOf(dateKey), dayValue);
                                settingOrder(yearCopy + "-" + monthCopy + "-" + dayCopy, "1");
                                changeUI();
                            }
                        }
                        if (checked2) {
                            Integer integer = notime.get(Integer.valueOf(dateKey));
                            if (integer != null && integer > 0) {
                                notime.remove(Integer.valueOf(dateKey));
                                settingOrder(yearCopy + "-" + monthCopy + "-" + dayCopy, "0");
                                changeUI();
                            }
                        }
                    }
                }
        );
        // Cancel closes the dialog and leaves the map and the calendar untouched.
        versionbuilder.setNegativeButton(R.string.quxiao,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                    }
                });
        versionbuilder.create().show();
    }

    private void changeUI() {
        // A new day-view adapter and decorator are made from the current map. Calling init again
        // over the same one-year range reloads the calendar and resets the selection to today.
        sampled = new SampleDayViewAdapter();
        ordersetting_view.setCustomDayView(sampled);
        myApplication.setNotime(notime);
        SampleDecorator sampleDecorator = new SampleDecorator(myApplication);
        List<CalendarCellDecorator> l = new ArrayList<>();
        l.add(sampleDecorator);
        ordersetting_view.setDecorators(l);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        final Calendar nowYear = Calendar.getInstance();
        ordersetting_view.init(nowYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());
    }

    /*提交修改导游日程状态*/
    private void settingOrder(final String time, final String status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Status "1" is sent for the ml choice and "0" for kx, matching whether the day
                // was just added to or removed from the map.
                String[] sqlString = {"exec dbo.P_TGSchedulePut '" + myApplication.getUser_2().getmID() + "','" + time + "','" + status + "'"};
                WebserviceUtiler wb = new WebserviceUtiler(sqlString);
                String s = wb.upevaluationbitmapname(CustomSqlString.WEBDATABASE);
                // A non-null reply counts as success and only shows a toast. A null reply undoes
                // the local change.
                if (s != null) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The key is rebuilt from the y-m-d text, so "y-3-7" gives
                            // y*10000+307. If a "1" request failed, the entry just added is
                            // removed. If a "0" request failed, the entry is restored with the day
                            // taken after the last dash. This is posted to handler so it runs on
                            // the main thread.
                            String[] ymd = time.split("-");
                            Integer key = Integer.valueOf(ymd[0]) * 10000 + Integer.valueOf(ymd[1]) * 100 + Integer.valueOf(ymd[2]);
                            if ("1".equals(status)) {
                                notime.remove(key);
                            } else {
                                notime.put(key, Integer.valueOf(time.substring(time.lastIndexOf('-') + 1)));
                            }
                            changeUI();
                        }
                    });
                    // Queued after the revert runnable, so the failure toast appears once the map
                    // and the calendar are restored.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();

    }

    /*获取导游日程状态*/
    private void getOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sqlString = {"exec dbo.P_TGScheduleGet '" + myApplication.getUser_2().getmID() + "'"};
                WebserviceUtiler wb = new WebserviceUtiler(sqlString);
                // A null result sends what 3, which handler does not handle, so the map stays
                // empty.
                settingOrderBeanList = wb.getOrderList(CustomSqlString.WEBDATABASE);
                if (settingOrderBeanList != null) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    function.showTosat(OrderSettingActivity.this, "修改成功");//修改成功
                    break;
                case 1:
                    function.showTosat(OrderSettingActivity.this, "修改失败");//修改失败
                    break;
                case 2:
                    if (settingOrderBeanList != null) {
                        if (settingOrderBeanList.size() > 0) {
                            for (int i = 0; i < settingOrderBeanList.size(); i++) {
                                SettingOrderBean settingOrderBean = settingOrderBeanList.get(i);
                                // Only rows with status "1" become entries. The time text must
                                // contain a space so that there is a date part before it.
                                if (settingOrderBean.getStatus().equals("1")) {
                                    String[] split = settingOrderBean.getScheduleTime().split(" ");
                                    if (split.length > 1) {
                                        // Slashes become dashes, so "y/3/7 …" and "y-03-07 …" both
                                        // give key y*10000+307, because Integer.valueOf drops
                                        // leading zeros. Existing entries are overwritten, not
                                        // cleared first.
                                        String[] split1 = split[0].replace("/", "-").split("-");
                                        String s = split1[0];
                                        String s1 = split1[1];
                                        String s2 = split1[2];
                                        int k = Integer.valueOf(s) * 10000 + Integer.valueOf(s1) * 100 + Integer.valueOf(s2);
                                        int v = Integer.valueOf(s2);
                                        notime.put(k, v);
                                        Log.e("解析", s + "@" + s1 + "@" + s2);
                                    }
                                }
                            }
                            // changeUI runs whenever the list has at least one row, even if none
                            // of the rows had status "1".
                            changeUI();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
