/*
 * Shows the current user's scenic-area reviews. onCreateView sets the first visibility from a
 * connectivity check on the application object, and onViewCreated starts a thread that runs a
 * query joining reviews, reviewer info and scenic areas, parses the reply into FeatureClass items
 * and posts them to the main thread with runOnUiThread. There the shared list is replaced and
 * bound to a new adapter, or the empty view is shown. If an exception is thrown, the handler's
 * code 0 shows the empty view.
 */
package com.example.mytu2.SettingPage;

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
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.FeatureSportsAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeatureSpotsFrament  extends Fragment {

    private LinearLayout no_data;
    private MyApplication myapp;
    private ListView lv_income_fragment;
    private ProgressBar progressBar;
    private ImageView no_netornodata;  //没网没数据

    private FeatureSportsAdapter adapter;

    /**
     * Changed only inside the runOnUiThread block; the worker fills its own list first, so the
     * adapter's data is never changed from the background thread.
     */
    final List<FeatureClass> list = new ArrayList<>();

    Handler handler = new Handler() {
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



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_feature, null);

        no_data = (LinearLayout) view.findViewById(R.id.no_data);
        progressBar = (ProgressBar) view.findViewById(R.id.prggress_par);
        myapp = (MyApplication) getActivity().getApplication();
        lv_income_fragment = (ListView) view.findViewById(R.id.lv_income_fragment);
        no_netornodata = (ImageView)view.findViewById(R.id.no_netornodata);

        // With no connection the empty view shows the no-network image; otherwise the list is
        // shown. The query in onViewCreated starts in both cases.
        if(!myapp.ping()){
            //如果网络不通就显示无网络的状态
            progressBar.setVisibility(View.GONE);
            lv_income_fragment.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
            no_netornodata.setImageResource(R.drawable.nonet);
        }else {
            progressBar.setVisibility(View.GONE);
            no_data.setVisibility(View.GONE);
            lv_income_fragment.setVisibility(View.VISIBLE);
        }


        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromInternet();
    }

    public void getDataFromInternet(){
        // The user id is placed between quotes; up to 1000 reviews of type '景区' come back, newest
        // ReviewTime first, each with the reviewer's nickname and picture and the area's name.
        final String[] sql = {"SELECT Top 1000 a.[RelatedD],a.[TID],a.[ReviewType],a.[ReviewInfo],a.[ReviewLevel],b.[Nickname],b.[TPIC],c.ANAME,a.[ReviewTime] FROM [ScenicAreasGuide].[dbo].[TouristReview] a,[ScenicAreasGuide].[dbo].[TouristBaseInfo] b,[ScenicAreasGuide].[dbo].[ScenicAreas] c where b.[TID]="+ "'"+myapp.getUser_2().getmID()+"' and [ReviewType]='景区'" + " and a.[TID]=b.[TID] and a.[RelatedD]=c.AID order by [ReviewTime] desc"};

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                    Object detail = webserviceUtiler.getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    String aa[] = detail.toString().split("<T>|</T>");
                    final List<FeatureClass> fetched = new ArrayList<>();
                    // Fewer than two pieces means the reply has no table, so fetched stays empty
                    // and the empty view is shown.
                    if(aa.length>=2){
                        // String.split drops trailing empty strings, so an empty last cell would
                        // shorten the array and bb[17] would be out of range; padding each empty
                        // cell with a space keeps every index in place.
                        aa[1] = aa[1].replace("<C></C>", "<C> </C>");
                        aa = aa[1].split("<R>|</R>");
                        for(int i = 0;i<aa.length;i++){
                            if(i%2!=0){
                                // A row "<C>v0</C><C>v1</C>..." splits into "", v0, "", v1, ...,
                                // so column k sits at 2k+1: 7 ReviewInfo, 9 ReviewLevel, 11
                                // Nickname, 13 TPIC, 15 ANAME, 17 ReviewTime.
                                String bb[] = aa[i].split("<C>|</C>");
                                FeatureClass fc = new FeatureClass(bb[13],bb[11],bb[17],bb[9],bb[7],bb[15]);
                                fetched.add(fc);
                            }
                        }
                    }
                    // Views and the shared list are changed on the main thread, so the parsed
                    // result is posted here instead of being applied on the worker.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replacing the contents rather than appending keeps a repeated load
                            // from duplicating rows.
                            list.clear();
                            list.addAll(fetched);
                            if(list.size()>0){
                                progressBar.setVisibility(View.GONE);
                                lv_income_fragment.setVisibility(View.VISIBLE);
                                adapter = new FeatureSportsAdapter(getContext(),list);
                                lv_income_fragment.setAdapter(adapter);
                            }else {
                                progressBar.setVisibility(View.GONE);
                                no_data.setVisibility(View.VISIBLE);

                            }
                        }
                    });
                }catch (Exception en){
                    en.printStackTrace();
                    // Network failures and out-of-range cell indexes both land here and show the
                    // empty view through code 0.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();


    }


}
