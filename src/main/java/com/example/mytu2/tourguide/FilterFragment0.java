/*
 * Offers a show-all action for the guide list owned by the host activity. Tapping the showall text
 * resets the destination label, clears the city filter held in MyApplication and reloads every
 * guide. The load runs the P_TGBaseInfoRegisterGet stored procedure with argument '0' on a worker
 * thread, copies the rows into the shared list and signals a main-thread Handler. With results,
 * the Handler fills the list view from MyApplication, publishes the list back to MyApplication,
 * hides the filter panel and stores FLAG false under FILTER. With none, it shows a toast and the
 * no-message image.
 */
package com.example.mytu2.tourguide;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//展示所有的地接导信息
public class FilterFragment0 extends Fragment implements View.OnClickListener {
    private RefreshListView lv_home_fragment;
    private LinearLayout linearLayout;
    private CalendarPickerView calendar_view4;
    private LinearLayout fragment4_li;
    private TextView showall;
    private TextView lookingforguiders_timeok;
    private int year;
    private int month;
    private int day;
    List<GuideInformationBean> list = new ArrayList<GuideInformationBean>();
    private ImageView no_message;
    private MyApplication myapp;
    private String city;
    private TextView textView;
    LookingForGuiderListActivity lookingForGuiderListActivity;
    private List<Date> allData = new ArrayList<Date>();
    private int lastyear;
    private int lastmonth;
    private int lastday;
    String startTime;
    String stopTime;
    /**
     * The framework needs a public no-argument constructor to re-create a fragment; the views and
     * the application object are set only by the other constructor.
     */
    public FilterFragment0() {
    }

    /**
     * Keeps references to views owned by the host activity, so results appear in them rather than
     * in this fragment's own layout.
     */
    public FilterFragment0(LinearLayout filter_home_need, RefreshListView lv_home_fragment, MyApplication myapp, String city, ImageView no_message, TextView textView,LookingForGuiderListActivity lookingForGuiderListActivity) {
        this.linearLayout = filter_home_need;
        this.lv_home_fragment = lv_home_fragment;
        this.myapp = myapp;
        this.city = city;
        this.no_message = no_message;
        this.textView = textView;
        this.lookingForGuiderListActivity=lookingForGuiderListActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_filter0, null);
        showall = (TextView) view.findViewById(R.id.showall);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        final Calendar nowYear = Calendar.getInstance();
        nowYear.add(Calendar.DATE, 1);
        Date TODAY = new Date();
        startTime = nextYear.toString();
        stopTime = nowYear.getTimeZone().toString();
        // Only the showall view gets a listener; the calendar values computed above go only into
        // startTime and stopTime.
        showall.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showall:
                textView.setText(getResources().getString(R.string.guidecer_mudidi));
                // Clearing the stored city before the reload makes the unfiltered list the app's
                // current state, matching the reset label.
                myapp.setCitys(null);
                getGuiderDateDatas();
                break;
        }
    }

    /**
     * 展示所有的结果
     */
    public void getGuiderDateDatas() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sql = new String[]{"exec P_TGBaseInfoRegisterGet '0'"};
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                List<GuideInformationBean> s = webserviceUtiler.getGuideInformationList(CustomSqlString.WEBDATABASE);
                // A null reply and an empty list both count as no data. The shared list is
                // replaced only when rows exist, so on failure it still holds the previous
                // results.
                if (s != null && s.size() > 0) {
                    list.clear();
                    list.addAll(s);
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * 处理 getGuiderDateDatas 的查询结果
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The message can arrive after the fragment has been detached; getActivity is then
            // null and the activity-backed calls below cannot run, so the message is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    no_message.setVisibility(View.GONE);
                    // The list view and filter panel are fetched from MyApplication here instead
                    // of using the constructor fields. The cast to ArrayList holds because list
                    // was created as one.
                    lv_home_fragment = myapp.getLv_home_fragment();
                    lv_home_fragment.setVisibility(View.VISIBLE);
                    lv_home_fragment.setAdapter(new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) list, getActivity(),lookingForGuiderListActivity));
                    lv_home_fragment.setAdapter(new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) list, getActivity(),lookingForGuiderListActivity));
                    // The same list object is handed to MyApplication, so later clear and addAll
                    // calls on it here are visible there too.
                    myapp.setGuideInformationBeanListnow(list);
                    linearLayout = myapp.getFilter_home_need();
                    linearLayout.setVisibility(View.GONE);
                    // commit writes the preference synchronously, so FLAG is already false by the
                    // time the handler returns.
                    getActivity().getSharedPreferences("FILTER", Context.MODE_PRIVATE).edit().putBoolean("FLAG", false).commit();
                    break;
                case 1:
                    Toast.makeText(getContext(), "目前没有符合您要求的数据", Toast.LENGTH_SHORT).show();
                    no_message.setVisibility(View.VISIBLE);
                    // This uses the field, which holds the constructor's view until a successful
                    // load replaces it with the one from MyApplication.
                    lv_home_fragment.setVisibility(View.GONE);

                    break;
            }

        }
    };

    /**
     * Replaces the city given at construction.
     */
    public void setCity(String city) {
        this.city = city;
    }
}
