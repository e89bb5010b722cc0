/*
 * Shows the reviews for one scenic area, whose ID comes from the host activity's aid extra.
 * onCreateView picks the first panel from a network ping, and onViewCreated starts a background
 * query through WebserviceUtiler. The tagged reply is split into rows and columns and turned into
 * FeatureClass items. Back on the UI thread these are bound to the list, or the no-data panel is
 * shown; failures reach the UI through handler.
 */
package com.example.mytu2.homeMoudle.TourMoudle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.FeatureClass;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.FeatureSportsAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllFeatureSpotsFrament extends Fragment {
    /**
     * Receives posts from the loader thread: message 0 hides the list and shows the no-data panel,
     * and message 1 shows the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    lv_income_fragment.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    no_data.setVisibility(View.GONE);
                    lv_income_fragment.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Filled on the loader thread and read on the UI thread. It is cleared before each parse, so a
     * second load does not append to earlier rows.
     */
    final List<FeatureClass> list = new ArrayList<>();
    private FeatureSportsAdapter adapter;
    private LinearLayout no_data;
    private ListView lv_income_fragment;
    private MyApplication myapp;
    private ImageView no_netornodata;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_feature, null);
        no_data = (LinearLayout) view.findViewById(R.id.no_data);
        progressBar = (ProgressBar) view.findViewById(R.id.prggress_par);
        myapp = (MyApplication) getActivity().getApplication();
        lv_income_fragment = (ListView) view.findViewById(R.id.lv_income_fragment);
        no_netornodata = (ImageView) view.findViewById(R.id.no_netornodata);
        // With no network, the nonet image fills the no-data panel. The query in onViewCreated
        // still runs in either case.
        if (!myapp.ping()) {
            progressBar.setVisibility(View.GONE);
            lv_income_fragment.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
            no_netornodata.setImageResource(R.drawable.nonet);

        } else {
            progressBar.setVisibility(View.GONE);
            no_data.setVisibility(View.GONE);
            lv_income_fragment.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String aid = getActivity().getIntent().getStringExtra("aid");
        getDataFromInternet(aid);
    }

    public void getDataFromInternet(final String Aid) {
        final String[] sql = new String[1];
        // Single quotes in the ID are doubled so the value stays one SQL string literal. The
        // result is capped at 1000 rows, newest review first.
        sql[0] = "SELECT Top 1000 " +
                "a.[RelatedD],a.[TID],a.[ReviewType],a.[ReviewInfo],a.[ReviewLevel],b.[Nickname],b.[TPIC],c.ANAME,a.[ReviewTime] " +
                "FROM [ScenicAreasGuide].[dbo].[TouristReview] a,[ScenicAreasGuide].[dbo].[TouristBaseInfo] b,[ScenicAreasGuide].[dbo].[ScenicAreas] c " +
                "where c.AID='" + (Aid == null ? null : Aid.replace("'", "''")) + "' and [ReviewType]='景区' and a.[RelatedD]=c.AID and a.TID = b.TID " +
                "order by [ReviewTime] desc";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                    Object detail = webserviceUtiler.getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    // Splitting on the T tags puts the table body at index 1. Fewer than two parts
                    // means there is no table, and the list stays empty.
                    String[] aa = detail.toString().split("<T>|</T>");
                    list.clear();
                    if (aa.length >= 2) {
                        // A space inside an empty cell keeps its slot. String.split drops trailing
                        // empty strings, so a blank last column would otherwise make the row
                        // shorter.
                        aa[1] = aa[1].replace("<C></C>", "<C> </C>");
                        aa = aa[1].split("<R>|</R>");
                        for (int i = 0; i < aa.length; i++) {
                            // Text between tags lands at odd indexes: for example,
                            // <R>a</R><R>b</R> splits to ["", a, "", b]. So only the odd entries
                            // are rows.
                            if (i % 2 != 0) {
                                String[] split = aa[i].split("<C>|</C>");
                                // Column k of the select list sits at index 2k+1. So 13, 11, 17,
                                // 9, 7 and 15 are TPIC, Nickname, ReviewTime, ReviewLevel,
                                // ReviewInfo and ANAME.
                                FeatureClass featureClass = new FeatureClass(split[13], split[11], split[17], split[9], split[7], split[15]);
                                list.add(featureClass);
                            }
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list.size() > 0) {
                                progressBar.setVisibility(View.GONE);
                                lv_income_fragment.setVisibility(View.VISIBLE);
                                adapter = new FeatureSportsAdapter(getContext(), list);
                                lv_income_fragment.setAdapter(adapter);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                no_data.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception en) {
                    en.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
        thread.start();
    }
}
