/*
 * Lets the user pick one or more future days on a calendar, then lists the guides the server
 * reports as free on those days in the list view shared through MyApplication. A tap on the
 * confirm text joins the chosen days into a quoted, comma-separated string and shows a loading
 * dialog. It then runs the query on a new thread. That thread posts message 0 with the result
 * list, or message 1 when the result is null or empty. The Handler then dismisses the dialog,
 * filters by city, replaces the adapter, hides the filter panel and sets the FILTER/FLAG
 * preference to false. The dialog must exist before a query starts, because both handler branches
 * dismiss it.
 */
package com.example.mytu2.tourguide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.FindGuiderHomePagelvAdapter;
import com.example.mytu2.utils.RefreshListView;
import com.squareup.timessquare.CalendarPickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FilterFragment4 extends Fragment implements View.OnClickListener {
    private LinearLayout linearLayout;
    LookingForGuiderListActivity lookingForGuiderListActivity;
    private ImageView no_message;
    Dialog usercallcustomDialog;
    private MyApplication myapp;
    private CalendarPickerView calendar_view4;
    /**
     * Year, 1-based month and day of the last selected date; they are set only when more than one
     * date is selected.
     */
    private int lastday;
    private int lastyear;
    private int lastmonth;
    String startTime;
    String stopTime;
    /**
     * Year, 1-based month and day of the first selected date; they are refreshed on each
     * selection.
     */
    private int month;
    private int day;
    private int year;
    /**
     * Holds the current results. The same object goes to the adapter and to MyApplication, so
     * later clear and addAll calls change what both of them see.
     */
    List<GuideInformationBean> list = new ArrayList<>();
    private String city;
    private TextView lookingforguiders_timeok;

    /**
     * Android re-creates fragments through this no-argument constructor. It sets none of the
     * references that the other constructor takes.
     */
    public FilterFragment4() {
    }

    /**
     * Stores the views and activity that the handler updates. Both handler branches fetch the
     * filter panel again from MyApplication; only the success branch fetches the list view again.
     */
    public FilterFragment4(LinearLayout filter_home_need, RefreshListView lv_home_fragment, MyApplication myapp
            , String city, ImageView no_message, LookingForGuiderListActivity lookingForGuiderListActivity) {
        this.linearLayout = filter_home_need;
        this.lv_home_fragment = lv_home_fragment;
        this.myapp = myapp;
        this.city = city;
        this.no_message = no_message;
        this.lookingForGuiderListActivity = lookingForGuiderListActivity;
    }

    private RefreshListView lv_home_fragment;
    /**
     * Dates selected in the calendar, re-read from the picker on each selection and on confirm.
     */
    private List<Date> allData = new ArrayList<>();
    /**
     * A Handler created in a field initializer binds to the looper of the thread that creates the
     * fragment, so handleMessage runs there. Query threads reach the views only through this
     * handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A query thread can finish after the fragment is detached. With no activity, the
            // context-dependent calls below would fail, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    usercallcustomDialog.dismiss();
                    list.clear();
                    list.addAll((List<GuideInformationBean>) msg.obj);
                    city = myapp.getCitys();
                    // The city is re-read from MyApplication. When it is set, only guides whose
                    // TGServiceCitys contains it as a substring are kept: city "X" keeps "X,Y" and
                    // drops "Y". Walking from the end means remove(i) only shifts items that were
                    // already checked.
                    if (city != null && city.length() > 0) {
                        for (int i = list.size() - 1; i > -1; i--) {
                            if (list.get(i).getTGServiceCitys().indexOf(city) == -1) {
                                list.remove(i);
                            }
                        }
                    }
                    lv_home_fragment = myapp.getLv_home_fragment();
                    lv_home_fragment.setVisibility(View.VISIBLE);
                    isGone(list);
                    // The cast holds because list was created as an ArrayList and is only ever
                    // cleared and refilled.
                    lv_home_fragment.setAdapter(new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) list, getActivity(), lookingForGuiderListActivity));
                    myapp.setGuideInformationBeanListnow(list);
                    linearLayout = myapp.getFilter_home_need();
                    linearLayout.setVisibility(View.GONE);

                    // commit() writes the preference synchronously on this thread.
                    getActivity().getSharedPreferences("FILTER", Context.MODE_PRIVATE).edit().putBoolean("FLAG", false).commit();
                    break;
                // The server returned nothing. Setting an empty adapter and showing the empty
                // image keeps earlier results off the screen.
                case 1:
                    usercallcustomDialog.dismiss();
                    list.clear();
                    isGone(list);
                    no_message.setVisibility(View.VISIBLE);
                    lv_home_fragment.setVisibility(View.VISIBLE);
                    linearLayout = myapp.getFilter_home_need();
                    linearLayout.setVisibility(View.GONE);
                    lv_home_fragment.setAdapter(new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) list, getActivity(), lookingForGuiderListActivity));
                    getActivity().getSharedPreferences("FILTER", Context.MODE_PRIVATE).edit().putBoolean("FLAG", false).commit();
                    Toast.makeText(getContext(), "目前没有符合您要求的数据", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // container.
        final View view = View.inflate(getContext(), R.layout.fragment_filter4, null);
        calendar_view4 = (CalendarPickerView) view.findViewById(R.id.calendar_view4);
        lookingforguiders_timeok = (TextView) view.findViewById(R.id.lookingforguiders_timeok);
        // The selectable range starts tomorrow (now plus one day) and runs to one year from now.
        // MULTIPLE mode allows several separate days.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Calendar nowYear = Calendar.getInstance();
        nowYear.add(Calendar.DAY_OF_MONTH, 1);
        Date TODAY = new Date();
        startTime = nextYear.toString();
        stopTime = nowYear.getTimeZone().toString();
        calendar_view4.init(nowYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.MULTIPLE);
        lookingforguiders_timeok.setOnClickListener(FilterFragment4.this);
        calendar_view4.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

                // The full selection is read on every tap. First and last are taken by index, in
                // the order the picker returns them.
                allData = calendar_view4.getSelectedDates();
                Date dataa = allData.get(0);
                String dateString = Integer.toString(dataa.getDate());
                // Date getters give the year minus 1900 and a zero-based month, so a date in March
                // gives getMonth() == 2 and stores month 3.
                year = dataa.getYear() + 1900;
                month = dataa.getMonth() + 1;
                // Parsing the string form of getDate() gives back the same day-of-month number.
                day = Integer.valueOf(dateString);

                if (calendar_view4.getSelectedDates().size() > 1) {
                    int position = calendar_view4.getSelectedDates().size() - 1;
                    Date lastData = calendar_view4.getSelectedDates().get(position);
                    String lastDataString = Integer.toString(lastData.getDate());
                    lastyear = lastData.getYear() + 1900;
                    lastmonth = lastData.getMonth() + 1;
                    lastday = Integer.valueOf(lastDataString);
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // Closes a loading dialog that is still showing so it does not outlive the fragment's
        // view.
        if (usercallcustomDialog != null && usercallcustomDialog.isShowing()) {
            usercallcustomDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lookingforguiders_timeok:
                String date = null;
                // Confirm reads the picker directly rather than using the fields set in
                // onDateSelected.
                allData = calendar_view4.getSelectedDates();
                if (allData.size() < 1) {
                    Toast.makeText(getContext(), "请选择一个日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Closes any earlier dialog before the reference is replaced, since the handler
                // dismisses only the dialog this field points to.
                if (usercallcustomDialog != null && usercallcustomDialog.isShowing()) {
                    usercallcustomDialog.dismiss();
                }
                usercallcustomDialog = new Dialog(getActivity());
                usercallcustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                usercallcustomDialog.setContentView(R.layout.loading_tishi);
                // Touching outside does not close it; a handler message dismisses it.
                usercallcustomDialog.setCanceledOnTouchOutside(false);
                usercallcustomDialog.show();

                // date starts as null, so the first concatenation produces the text "null" before
                // the first item. With days A and B, the loop yields "null'A' , 'B' , ".
                for (int i = 0; i < allData.size(); i++) {
                    long time = allData.get(i).getTime();
                    Date d = new Date(time);
                    String s = ConverToString(d);
                    date = date + "'" + s + "' , ";

                }
                // Dropping the four-character prefix and then the final ", " turns that into "'A'
                // , 'B' ", which is the text placed inside the query's IN (...).
                if (date.startsWith("null")) {
                    date = date.substring(4, date.length());
                }
                if (date.endsWith(", ")) {
                    date = date.substring(0, date.length() - 2);
                }
                getGuiderDateDatasbyOne(date);
                break;
        }
    }

    /**
     * Formats as yyyy-MM-dd, which matches SQL Server CONVERT style 23 used in the query. A new
     * formatter is made on each call, so no instance is shared between threads.
     */
    public static String ConverToString(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    /**
     * Appends the date text directly after the procedure name. It reports through the same two
     * handler messages as getGuiderDateDatasbyOne.
     */
    public void getGuiderDateDatas(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sql = {
                        "exec P_TGBaseInfoRegisterGetbyTime" + date
                };

                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);

                List<GuideInformationBean> s = webserviceUtiler.getGuideInformationList(CustomSqlString.WEBDATABASE);
                if (s != null && s.size() > 0) {
                    handler.obtainMessage(0, s).sendToTarget();
                } else {
                    handler.sendEmptyMessage(1);
                }
                for (int i = 0; i < list.size(); i++) {
                }

            }
        }).start();
    }

    /**
     * The web service call blocks, and Android forbids network access on the main thread, so this
     * runs on a new thread. The result reaches the UI as message 0 (non-empty list) or message 1
     * (null or empty).
     */
    public void getGuiderDateDatasbyOne(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Selects guides from V_TG_BaseInfo whose TID has a schedule row dated, as
                // yyyy-mm-dd, outside the chosen days. Guides with no schedule row also match,
                // because the left join leaves ScheduleTime null. A guide with rows both inside
                // and outside the chosen days also matches.
                String[] sql = {
                        "SELECT [TID],[TGName],[TGSex],[TGAge],[TGServiceYears],[TGCarModel],[TGCarPrice],[TGLevel],[TGAreaCode],[TGLanguages],[TGExperience],\n" +
                                "[TGSpeciality],[TGStars],[TGNation] ,[TGServiceCitys],[TGPic],[TGPrice],[IsCheckStatus],[TGIDNum],\n" +
                                "IssueNum,TPIC\n" +
                                "FROM  [dbo].[V_TG_BaseInfo]\n" +
                                "where [TID] in (SELECT a.[TID]\n" +
                                "FROM  [dbo].[TG_BaseInfo] a left  join [dbo].[TG_Schedule] b\n" +
                                "on  a.TID=b.TID \n" +
                                "where CONVERT(varchar(100), b.[ScheduleTime], 23) not in (" + date + ") or b.[ScheduleTime] is null)"

                };
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                List<GuideInformationBean> s = webserviceUtiler.getGuideInformationList(CustomSqlString.WEBDATABASE);
                if (s != null && s.size() > 0) {
                    handler.obtainMessage(0, s).sendToTarget();
                } else {
                    handler.sendEmptyMessage(1);
                }

            }
        }).start();
    }

    /**
     * Shows the no-results image for an empty list and hides it otherwise. Callers set the list
     * view's visibility themselves.
     */
    public void isGone(List<GuideInformationBean> list) {
        if (list.size() == 0) {
            no_message.setVisibility(View.VISIBLE);
        } else {
            no_message.setVisibility(View.GONE);
        }
    }

    /**
     * The handler's success branch replaces city with myapp.getCitys(), so a value set here lasts
     * only until the next result arrives.
     */
    public void setCity(String city) {
        this.city = city;
    }
}
