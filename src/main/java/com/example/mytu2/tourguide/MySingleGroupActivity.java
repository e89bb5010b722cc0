/*
 * Shows the signed-in guide's reservation list and opens a detail screen for a tapped entry.
 * onCreate starts two worker threads: getGuideData loads the guide's own profile into MSG, and
 * getGuideAppointmentInformation loads the reservations, but only if the application's ping
 * succeeds. Both threads report back through handler on the main thread, and only handler changes
 * the list, the adapter and the empty-state image. The adapter holds the same list object that
 * handler refills, so notifying the adapter is enough to redraw it.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.MySingleGroupAdapter;
import com.example.mytu2.bean.GuideReserveBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MySingleGroupActivity extends Activity implements View.OnClickListener {
    private ImageView singlegroup_back;
    private ListView singlegroup_list;
    private MySingleGroupAdapter mySingleGroupAdapter;
    /**
     * Shared by the adapter and the item click listener. Only handler on the main thread clears
     * and refills it, so the instance never changes.
     */
    private List<GuideReserveBean> guideReserveBeanList = new ArrayList<GuideReserveBean>();
    private ImageView mysinglegroup_nodata;
    private MyApplication myApplication;
    /**
     * Guide profile parsed on a worker thread by getGuideData. It stays null until that reply
     * arrives, and it is handed to the adapter and to the detail screen.
     */
    GuideInformationBean MSG=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mysinglegroup);
        myApplication = (MyApplication) getApplication();
        // Started before init, but its reply is handled only after onCreate returns and frees the
        // main thread, so the views that init creates exist by then.
        getGuideData();
        init();
        boolean ping = myApplication.ping();
        if (ping){
            getGuideAppointmentInformation();
        }else {
            // With no connection, the reservations are not requested at all, so the list is hidden
            // and the no-network picture is shown in its place.
            mysinglegroup_nodata.setImageDrawable(getResources().getDrawable(R.drawable.nonet));
            mysinglegroup_nodata.setVisibility(View.VISIBLE);
            singlegroup_list.setVisibility(View.GONE);
        }
    }
    private void init() {
        singlegroup_back = (ImageView) findViewById(R.id.singlegroup_back);
        mysinglegroup_nodata = (ImageView) findViewById(R.id.mysinglegroup_nodata);
        singlegroup_list = (ListView) findViewById(R.id.singlegroup_list);
        singlegroup_back.setOnClickListener(this);
        // The adapter gets the value MSG has at this moment, which is normally still null. Handler
        // case 2 builds a new adapter once the profile has loaded.
        mySingleGroupAdapter = new MySingleGroupAdapter(guideReserveBeanList, this,MSG);
        singlegroup_list.setAdapter(mySingleGroupAdapter);
        //给列表项设置监听器
        singlegroup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes guideReserveBeanList directly because the adapter shows exactly
                // that list.
                GuideReserveBean guideReserveBean = guideReserveBeanList.get(position);
                Intent nextIntent = new Intent(MySingleGroupActivity.this,SingleGroupInfoActivity.class);
                nextIntent.putExtra("GuideReserveBean",guideReserveBean);
                nextIntent.putExtra("MSG",MSG);
                nextIntent.putExtra("flag","导游");
                startActivity(nextIntent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.singlegroup_back:
                finish();
                break;
            default:
                break;
        }
    }
//获取导游预约信息
    private void getGuideAppointmentInformation(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                 String[] sqlString = { "exec P_TG_JourneyInfoReservationGetHavePhone '"+myApplication.getUser_2().getmID()+"','1'" };
                WebserviceUtiler wb = new WebserviceUtiler(sqlString);
                List<GuideReserveBean> s = wb.getGuideAppointmentInformation(CustomSqlString.WEBDATABASE);
                if(s != null && s.size()>0){
                    // The server's order is reversed in place before the list is handed to the
                    // main thread. A null or empty result sends what 1 instead, so the no-data
                    // image is shown.
                    Collections.reverse(s);
                    handler.obtainMessage(0, s).sendToTarget();
                }else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
    /**
     * what 0 replaces the reservations, 1 shows the no-data image and 2 rebinds the adapter after
     * the profile loads. what 3, sent when the profile request throws, reaches default and changes
     * nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Clearing and then adding keeps the same list instance that the adapter and
                    // the click listener hold.
                    guideReserveBeanList.clear();
                    guideReserveBeanList.addAll((List<GuideReserveBean>) msg.obj);
                    mySingleGroupAdapter.notifyDataSetChanged();
                    mysinglegroup_nodata.setVisibility(View.GONE);
                    singlegroup_list.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mysinglegroup_nodata.setImageDrawable(getResources().getDrawable(R.drawable.mysinglegroup_nodata));
                    mysinglegroup_nodata.setVisibility(View.VISIBLE);
                    singlegroup_list.setVisibility(View.GONE);
                    break;
                case 2:
                    // A new adapter is needed because the one from init kept the MSG value of that
                    // time, and reassigning the field does not reach it. This case also hides the
                    // no-data image, whatever case 0 or 1 set before.
                    mySingleGroupAdapter = new MySingleGroupAdapter(guideReserveBeanList, MySingleGroupActivity.this,MSG);
                    singlegroup_list.setAdapter(mySingleGroupAdapter);
                    mySingleGroupAdapter.notifyDataSetChanged();
                    mysinglegroup_nodata.setVisibility(View.GONE);
                    singlegroup_list.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on a first launch with a connection the
        // reservations are requested twice. Each reply clears and refills the list, so the one
        // that arrives last is shown. When offline, the current list is left as it is.
        if (myApplication.ping()) {
            getGuideAppointmentInformation();
        }
    }
    //导游基本信息
    public void getGuideData() {
        String[] sql = new String[] { "exec P_TGBaseInfoRegisterGet"+"'"+myApplication.getUser_2().getmID()+"'" };
        final String sql2 = sql[0];
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(new String[] { sql2 });
                Object detail;
                try {
                    detail = webserviceUtiler.getWebServicesReturner("http://www.tourguide-service.example/", "GetXmlData", 1,
                            CustomSqlString.WEBDATABASE, new String[] { "str" });
                    // Only a reply longer than one character is parsed. Splitting on <T> and </T>
                    // puts the table body at index 1, and the code goes on only if that piece
                    // exists.
                    if (detail.toString().length() > 1) {// 检测是否取到值
                        String[] aa = detail.toString().split("<T>|</T>");// 解析数据
                        if (aa.length >= 2) {
                            // Splitting the body on <R> and </R> leaves the rows at odd indices.
                            // For example, "<R><C>a</C><C>b</C></R>" gives "" and
                            // "<C>a</C><C>b</C>".
                            aa = aa[1].split("<R>|</R>");
                            int SLENGTH = aa.length;
                            for (int j = 1; j <= (SLENGTH - 1); j = j + 2) {//J是没两组取第二条数据
                                // A row splits the same way, so its column values sit at odd
                                // indices. The example row gives "", "a", "", "b". Column k is
                                // read from ss[2k+1], which covers twenty columns from 1 to 39.
                                String[] ss = aa[j].split("<C>|</C>");
                                // A new bean is made for each row and assigned to MSG, so when
                                // there are several rows the last one is kept.
                                MSG = new GuideInformationBean();
                                MSG.setTID(ss[1]);
                                MSG.setTGName(ss[3]);
                                MSG.setTGSex(ss[5]);
                                MSG.setTGAge(ss[7]);
                                MSG.setTGServiceYears(ss[9]);
                                MSG.setTGCarModel(ss[11]);
                                MSG.setTGCarPrice(ss[13]);
                                MSG.setTGLevel(ss[15]);
                                MSG.setTGAreaCode(ss[17]);
                                MSG.setTGLanguages(ss[19]);
                                MSG.setTGExperience(ss[21]);
                                MSG.setTGSpeciality(ss[23]);
                                MSG.setTGStars(ss[25]);
                                MSG.setTGNation(ss[27]);
                                MSG.setTGServiceCitys(ss[29]);
                                MSG.setTGPic(ss[31]);
                                MSG.setTGPrice(ss[33]);
                                MSG.setIsCheckStatus(ss[35]);
                                MSG.setTGIDNum(ss[37]);
                                MSG.setIssueNum(ss[39]);
                            }
                            // Sent whenever the <T> section exists, even if it held no rows, in
                            // which case MSG stays null.
                            handler.sendEmptyMessage(2);
                        }
                    }
                } catch (IOException | XmlPullParserException e) {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }
}
