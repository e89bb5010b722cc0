/*
 * Shows a refreshable list of scenic areas for one city and lets the user filter it by typing a
 * name. Both loads run a SQL string through WebserviceUtiler on a background thread, split the
 * returned tagged text into ScenceType rows, and hand the rows back to the main thread through
 * mHandler. scenceTypeList is the one list shared by the adapter, the loaders and the item click
 * handler, so it is only refilled on the main thread. Typing, the search icon and pull-to-refresh
 * all choose between searchS (box not empty) and initcityScences (box empty), and each load ends
 * by stopping the refresh spinner.
 */
package com.example.mytu2.homeMoudle.TourMoudle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceType;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.util.ArrayList;
import java.util.List;

public class TourHistoryActivity extends Activity implements View.OnClickListener{

    private ImageView iv_back_youji,iv_research_playback_list;
    private LinearLayout ll_top_view_youji;
    private RelativeLayout rl_top_view_youji;
    private RecyclerView rv_tour_his;
    private SwipeRefreshLayout srl_tour_his;
    /**
     * The adapter is built around this same instance, so filling it and then calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    private List<ScenceType> scenceTypeList = new ArrayList<ScenceType>();
    private TourHisAdapter tourHisAdapter;
    private EditText et_research_playback;
    private String cityid;
    private MyApplication myapp;

    /**
     * Created during activity construction, so it posts to the main looper. Message 0 means rows
     * are ready, 1 and 2 also show a toast; every case stops the spinner and refreshes the
     * adapter, so the UI settles even after an error.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    srl_tour_his.setRefreshing(false);
                    tourHisAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    srl_tour_his.setRefreshing(false);
                    tourHisAdapter.notifyDataSetChanged();
                    // Toast text means "no data".
                    Toast.makeText(TourHistoryActivity.this,"无数据",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    srl_tour_his.setRefreshing(false);
                    tourHisAdapter.notifyDataSetChanged();
                    // Toast text means "request for data failed".
                    Toast.makeText(TourHistoryActivity.this,"请求数据失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The status bar is made translucent, and the top views below are painted blue so the
        // colour shows through behind it.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tour_history);
        myapp = (MyApplication) getApplication();
        initView();
        // The "cityid" extra must be present, because initcityScences calls length() on it
        // straight away.
        cityid = getIntent().getStringExtra("cityid");
        initcityScences(cityid);
    }

    private void initView(){
        et_research_playback = (EditText) findViewById(R.id.et_research_playback);
        et_research_playback.addTextChangedListener(mtextwacher);
        iv_research_playback_list = (ImageView) findViewById(R.id.iv_research_playback_list);
        iv_research_playback_list.setOnClickListener(this);
        ll_top_view_youji = (LinearLayout) findViewById(R.id.ll_top_view_youji);
        rl_top_view_youji = (RelativeLayout) findViewById(R.id.rl_top_view_youji);
        iv_back_youji = (ImageView) findViewById(R.id.iv_back_youji);
        ll_top_view_youji.setBackgroundColor(Color.parseColor("#FF489BE1"));
        rl_top_view_youji.setBackgroundColor(Color.parseColor("#FF489BE1"));
        iv_back_youji.setOnClickListener(this);
        myapp.getStatusHight(ll_top_view_youji);

        rv_tour_his = (RecyclerView) findViewById(R.id.rv_tour_his);
        tourHisAdapter = new TourHisAdapter(scenceTypeList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_tour_his.setLayoutManager(layoutManager);
        rv_tour_his.setAdapter(tourHisAdapter);
        srl_tour_his = (SwipeRefreshLayout) findViewById(R.id.srl_tour_his);
        srl_tour_his.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty search box reloads the whole city list; otherwise the current keyword
                // is searched again, so a refresh keeps the filter.
                if(et_research_playback.getText().toString().length()<1){
                    initcityScences(cityid);
                }else{
                    searchS(et_research_playback.getText().toString());
                }
            }
        });
        tourHisAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_p:
                        Intent intent = new Intent(TourHistoryActivity.this,TourHisOpinonActivity.class);
                        // position indexes scenceTypeList directly, which works because the
                        // adapter was built around that list; the chosen row's ScenceID goes to
                        // the detail screen as "aid".
                        intent.putExtra("aid",scenceTypeList.get(position).getScenceID());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_youji:
                finish();
                break;
            case R.id.iv_research_playback_list:
                // Same rule as pull-to-refresh: no keyword means the full city list.
                if(et_research_playback.getText().toString().length()<1){
                    initcityScences(cityid);
                }else{
                    searchS(et_research_playback.getText().toString());
                }
                break;
        }
    }

    TextWatcher mtextwacher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Each edit sends a new request, and clearing the box reloads the city list.
        @Override
        public void afterTextChanged(Editable s) {
            if(s.length()>0){
                searchS(s.toString());
            }else{
                initcityScences(cityid);
            }
        }
    };

    /**
     * Runs a name search over Chinese-language scenic areas. Quotes in the keyword are doubled
     * before it is put inside the LIKE pattern.
     */
    public void searchS(final String keyword){
        scenceTypeList.clear();
        // When myapp.ping() returns false, no request is made and the else branch shows "no
        // network connection".
        if(myapp.ping()){
            String [] sql = {"SELECT TOP 1000 [AID] ,[ANAME] ,[ASIMPLEREMARK] ,[APIC] " +
                    ",[ALNG] ,[ALAT] ,[Recommend] ,[AreaSort] ,[IsResources]  ,[isShowElv]" +
                    ",[PlayDistance]      ,[IsFreeAudition],[ASTARLEVEL] ,[ATOURTYPE] " +
                    ",[AADDRESS] ,[ATICKETS] ,[AOPENTIME] ,[AHOTSEASON] ,[AISHOT] ,[AMUSTPLAYLIST] " +
                    ",[AREACODE] ,[IsCooperation] ,[AINTRODUCTION] ,[AENAME] ,[AESIMPLEREMARK] " +
                    ",[AEINTRODUCTION] ,[AMAX] ,[AMIN] ,[ALanguage] ,[ANation],[SpotNum] " +
                    ",[SportWavNum],[IsSpeekRestaurant]" +
                    "FROM [ScenicAreasGuide].[dbo].[V_ScenicAreasAll] where [Aname] like '%"+keyword.replace("'","''")+"%' and [ALanguage]='Chinese'"};
            WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Object detail =  webserviceUtiler.getWebServicesReturner("http://www.tourservice.example/","GetXmlData", 1,CustomSqlString.WEBDATABASE,new String[]{"str"});
                        // rows are wrapped in <R>, columns in <C>
                        String[] aa = detail.toString().split("<T>|</T>");
                        // Splitting on the table tags leaves the table body at index 1, so fewer
                        // than two parts means there is no table. This case sends message 0, and
                        // no toast is shown.
                        if(aa.length>=2){
                            aa=aa[1].split("<R>|</R>");
                            List<ScenceType> listscences = new ArrayList<ScenceType>();
                            // Splitting on row tags gives "", row, "", row, and so on, so rows sit
                            // at odd indices 1, 3, 5, which is why the loop steps by 2.
                            for(int i=1;i<aa.length;i+=2){
                                if(aa[i].contains("<C></C>")){
                                    // String.split drops trailing empty strings, so an empty last
                                    // cell would shorten the array and break the fixed indices
                                    // below. The placeholder "无数据" keeps every cell present.
                                    aa[i]=aa[i].replace("<C></C>","<C>无数据</C>");
                                }
                                // Cell k (counting from 0) lands at index 2k+1. For this query 1
                                // is AID, 3 is ANAME, 21 is PlayDistance, 23 is IsFreeAudition, 61
                                // is SpotNum, 63 is SportWavNum and 65 is IsSpeekRestaurant.
                                String[] mScence = aa[i].split("<C>|</C>");
                                ScenceType scence = new ScenceType(mScence[1],mScence[3],
                                        mScence[5],mScence[7],
                                        mScence[9],mScence[11],
                                        mScence[13],mScence[15],
                                        mScence[17],mScence[19],
                                        mScence[61],mScence[63],
                                        mScence[21],mScence[23],
                                        mScence[65]);
                                listscences.add(scence);
                            }
                            // The list is swapped on the main thread. The runnable is queued
                            // before message 0, so it runs first and the adapter is refreshed
                            // against the new rows.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scenceTypeList.clear();
                                    scenceTypeList.addAll(listscences);
                                }
                            });
                            mHandler.sendEmptyMessage(0);
                        }else{
                            mHandler.sendEmptyMessage(0);
                        }
                    }catch (Exception e){
                        // In this method any exception sends message 1, so the user sees "no data"
                        // and not the failure toast.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }else{
            // These are the same steps as the handler's cases, done directly because this branch
            // is already on the main thread.
            srl_tour_his.setRefreshing(false);
            tourHisAdapter.notifyDataSetChanged();
            Toast.makeText(this,"当前网络无连接",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads all Chinese-language scenic areas for a city through a stored procedure. Unlike
     * searchS, it does not call myapp.ping() first.
     */
    private void initcityScences(String cityId){
        scenceTypeList.clear();
        // A six-character id passes "1" as the second procedure argument and any other length
        // passes "0"; for example, "110000" gives "1".
        String cityType = cityId.length()==6?"1":"0";
        // Quotes in the id are doubled because it is placed inside a quoted SQL literal.
        String[] sqlScenceList = {"exec  [dbo].[P_ScenicAreasAllGet] '" + cityId.replace("'","''") + "','" + cityType + "','Chinese'"};
        WebserviceUtiler webGetCity = new WebserviceUtiler(sqlScenceList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Object detail =  webGetCity.getWebServicesReturner("http://www.tourservice.example/","GetXmlData", 1,CustomSqlString.WEBDATABASE,new String[]{"str"});
                    // rows are wrapped in <R>, columns in <C>
                    String[] aa = detail.toString().split("<T>|</T>");
                    if(aa.length>=2){
                        aa=aa[1].split("<R>|</R>");
                        List<ScenceType> listscences = new ArrayList<ScenceType>();
                        for(int i=1;i<aa.length;i+=2){
                            if(aa[i].contains("<C></C>")){
                                aa[i]=aa[i].replace("<C></C>","<C>无数据</C>");
                            }
                            // The result is read with the same positional indices as searchS, so
                            // the procedure's columns must come in the same order as that query's
                            // columns.
                            String[] mScence = aa[i].split("<C>|</C>");
                            ScenceType scence = new ScenceType(mScence[1],mScence[3],
                                    mScence[5],mScence[7],
                                    mScence[9],mScence[11],
                                    mScence[13],mScence[15],
                                    mScence[17],mScence[19],
                                    mScence[61],mScence[63],
                                    mScence[21],mScence[23],
                                    mScence[65]);
                            listscences.add(scence);
                        }
                        // Queued before message 0 for the same ordering reason as in searchS.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                scenceTypeList.clear();
                                scenceTypeList.addAll(listscences);
                            }
                        });
                        mHandler.sendEmptyMessage(0);
                    }else{
                        // Here a missing table sends message 1 ("no data"), while searchS sends 0
                        // in that case.
                        mHandler.sendEmptyMessage(1);
                    }
                }catch (Exception e){
                    // Any exception, including a short row that throws an index error, sends
                    // message 2 ("request for data failed").
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }
}
