/*
 * Fragment that lists scenic-area reviews for one area id, which it keeps in its arguments.
 * onCreateView inflates the layout, reads the id back, and uses MyApplication.ping() to show
 * either the list or the no-network image. onViewCreated then starts getDataFromInternet, which
 * queries a web service on a background thread. The XML-like reply is parsed into FeatureClass
 * items in the shared list, then the UI thread binds a FeatureSportsAdapter or shows the no-data
 * view.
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

/**
 * 属地Frament fragment_feature
 * 主要实现 获取*web*数据(景区评价) 联动listview显示
 */
public class AreaFeatureSpotsFrament extends Fragment{

    private ListView lv_income_fragment;
    private FeatureSportsAdapter adapter;
    /**
     * The worker thread fills this list, then the UI thread hands it to the adapter.
     */
    final List<FeatureClass> list = new ArrayList<>();
    /**
     * 进度和无数据
     */
    private ProgressBar progressBar;
    private LinearLayout no_data;
    private ImageView no_netornodata;
    /**
     * 消息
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

    private MyApplication myapp;

    /**
     * @Fields sid;景区Aid
     */
    private String sid;
    // 系统重建碎片时用的空构造, sid 从 arguments 取回
    public AreaFeatureSpotsFrament() {
    }

    /**
     * Stores sid both in the field and in the arguments Bundle under key "sid"; onCreateView
     * reloads the field from the Bundle, so the Bundle copy is the one that counts.
     */
    public AreaFeatureSpotsFrament(String sid) {
        super();
        this.sid=sid;
        Bundle arguments = new Bundle();
        arguments.putString("sid", sid);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_feature, null);
        sid = getArguments().getString("sid");
        no_data = (LinearLayout) view.findViewById(R.id.no_data);
        /**
         * @Fields progressBar 获取数据进度条
         */
        progressBar = (ProgressBar) view.findViewById(R.id.prggress_par);
        myapp = (MyApplication) getActivity().getApplication();

        /**
         * 景区评论
         */
        lv_income_fragment = (ListView) view.findViewById(R.id.lv_income_fragment);
        /**
         * @Fields no_netornodata 无网络or 无数据
         */
        no_netornodata = (ImageView) view.findViewById(R.id.no_netornodata);
        /**
         *　判断网络
         */
        if (myapp.ping()) {
            // When ping() is true the list is shown at once while loading runs; otherwise the
            // no-data panel shows the no-network image. onViewCreated starts the load in both
            // cases.
            progressBar.setVisibility(View.GONE);
            no_data.setVisibility(View.GONE);
            lv_income_fragment.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            lv_income_fragment.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
            no_netornodata.setImageResource(R.drawable.nonet);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromInternet();
    }

    public void getDataFromInternet() {
        /**
         * 从web获取数据(sid 中的单引号转义); 视图重建时重新加载, 先清掉上次的评价
         */
        list.clear();

        // Selects reviews of type 景区 for this area, newest first, with columns in the order
        // RelatedD, TID, ReviewType, ReviewInfo, ReviewLevel, Nickname, TPIC, ANAME, ReviewTime.
        String[] sql = {
                "SELECT a.[RelatedD],a.[TID],a.[ReviewType],a.[ReviewInfo],a.[ReviewLevel],b.[Nickname],b.[TPIC],c.ANAME,a.[ReviewTime] FROM [ScenicAreasGuide].[dbo].[TouristReview]" +
                        " a,[ScenicAreasGuide].[dbo].[TouristBaseInfo] b,[ScenicAreasGuide].[dbo].[ScenicAreas] c where a.[RelatedD]='"+String.valueOf(sid).replace("'", "''")+"' and [ReviewType]='景区' and" +
                        " a.[TID]=b.[TID] and a.[RelatedD]=c.AID order by [ReviewTime] desc"
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WebserviceUtiler simple = new WebserviceUtiler(sql);
                    Object detail = simple
                            .getWebServicesReturner(
                                    "http://www.sample-service.example/", "GetXmlData",
                                    1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    // The table sits between <T> and </T>, so aa[1] holds its content; fewer than
                    // two parts means there is no table and the list stays empty.
                    String[] aa = detail.toString().split("<T>|</T>");
                    if (aa.length >= 2) {
                        // String.split drops trailing empty strings, so an empty last cell <C></C>
                        // would shorten the array; the inserted space keeps a slot for every
                        // column.
                        aa[1] = aa[1].replace("<C></C>", "<C> </C>");
                        aa = aa[1].split("<R>|</R>");
                        String[] bb;
                        // Splitting on the row tags leaves row content at odd indices and the gaps
                        // between rows at even ones, which the i % 2 test skips.
                        for (int i = 0; i < aa.length; i++) {
                            if (i % 2 != 0) {
                                bb = aa[i].split("<C>|</C>");
                                // After splitting on the cell tags, column k sits at index 2k+1: 7
                                // is ReviewInfo, 9 ReviewLevel, 11 Nickname, 13 TPIC, 15 ANAME and
                                // 17 ReviewTime.
                                FeatureClass bean=new FeatureClass(bb[13],bb[11],bb[17],bb[9],bb[7],bb[15]);
                                list.add(bean);
                            }
                        }
                    }
                    // Views may only be touched on the UI thread, so results are shown there; an
                    // empty list shows the no-data panel. Any exception during the request,
                    // parsing or posting is printed, and the views stay as they were.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list.size() > 0) {
                                progressBar.setVisibility(View.GONE);
                                lv_income_fragment.setVisibility(View.VISIBLE);
                                adapter = new FeatureSportsAdapter(getContext(),list);
                                lv_income_fragment.setAdapter(adapter);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                no_data.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception en) {
                    en.printStackTrace();
                }
            }
        }).start();
    }
}
