/*
 * Shows foreign areas with the same two-list layout as the domestic tab: areas on the left, and
 * hot or area-specific details on the right. onCreateView wires the views and starts initData,
 * which reads the left list from a separate area table after a one-second pause, and hotCityData,
 * which loads hot rows whose ANation is not China. Worker threads only run queries and post codes
 * to handler. Handler builds the adapters and uses the request id to keep only the newest
 * right-list reply. Choosing a detail row publishes it on EventBus and ends the activity.
 */
package com.example.mytu2.HotCity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 获国外热门城市界面
 */
public class Fragment_Foreign extends Fragment implements View.OnClickListener {

    /**
     * Same codes as the domestic tab: 4 means the left list is ready, 5 a null result and 6 an
     * empty result. The bare 7 carries a detail list and its request id.
     */
    public static final int getHotCitySuccess = 4;
    public static final int getHotCityfailed = 5;
    public static final int getHotCityInfoNull = 6;
    private View view;
    private HotCityAdapter hotCityAdapter;
    ListView lvHostcity;
    ListView lvHotcityImage;
    private TextView tv_hot_city;
    private HotCityImageAdapter hotCityImageAdapter;
    public List<HotCityInfo> hotCityInfoList = new ArrayList<>();
    public List<HotCityDetailInfo> hotCitydetailInfoList = new ArrayList<>();
    /**
     * Shared by initCodeData and hotCityData, and each call bumps it. Handler applies a code-7
     * reply only while its arg1 still matches, so with ids 1 then 2 only reply 2 is shown.
     */
    private int detailRequestId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(container.getContext(), R.layout.fragment_hotcity, null);
        lvHostcity = (ListView) view.findViewById(R.id.lv_hostcity);
        lvHotcityImage = (ListView) view.findViewById(R.id.lv_hotcity_image);
        tv_hot_city = (TextView) view.findViewById(R.id.tv_hot_city);
        tv_hot_city.setOnClickListener(this);
        tv_hot_city = (TextView) view.findViewById(R.id.tv_hot_city);
        tv_hot_city.setOnClickListener(this);
        // These colours mark the hot-city label as selected at start, matching the hot-city load
        // launched below.
        tv_hot_city.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_hot_city.setTextColor(Color.parseColor("#ff0000"));
        initData();
        hotCityData();
        return view;
    }

    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Pauses one second before querying, so hotCityData's query goes out first.
                    Thread.sleep(1*1000);
                    // Unlike the domestic tab, the left list reads a separate area table. It
                    // selects only the code, renamed AreaCode, and StateName, keeping rows whose
                    // SANum is non-zero.
                    String sqlhot = "SELECT [TAreaCode] as AreaCode,[StateName]  FROM [dbo].[TPAreaCode] where [SANum]!=0";
                    String sqlhotList[] = {sqlhot};
                    WebserviceUtiler webGetCity = new WebserviceUtiler(sqlhotList);
                    hotCityInfoList = webGetCity.getHotCity(getActivity(), WebserviceUtiler.WEBDATABASE);
                    // String.valueOf turns a null result into the text null rather than throwing.
                    Log.e("hotCityInfoList:", String.valueOf(hotCityInfoList));
                    if (hotCityInfoList != null) {
                        if (hotCityInfoList.size() != 0) {
                            Message msg = Message.obtain();
                            msg.what = getHotCitySuccess;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = getHotCityInfoNull;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = getHotCityfailed;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }


    public void initCodeData(final String areacode) {
        // The id is claimed before the thread starts, so handler can tell this reply from older
        // ones.
        final int requestId = ++detailRequestId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 转义单引号，避免拼接进SQL时破坏语句
                    String safeAreacode = areacode == null ? null : areacode.replace("'", "''");
                    // Foreign children of the clicked area: ANation is not China and
                    // ParentsAreaCode equals the escaped code.
                    String sqlhot = "SELECT [AreaCode],[AreaName],[IsHot],[AreaLanguage],[ANation],[ParentsAreaCode],[IsLevel],[ACPic],[SANum],[ExplainNum] FROM [ScenicAreasGuide].[dbo].[V_AreaCodeAll] where [ANation]!='China'and [AreaLanguage] ='Chinese'and [SANum]!='0'and [ParentsAreaCode]='" + safeAreacode + "'";

                    String sqlhotList[] = {sqlhot};
                    WebserviceUtiler webGetCity = new WebserviceUtiler(sqlhotList);
                    List<HotCityDetailInfo> detailList = webGetCity.getHotCityDetail(getActivity(), WebserviceUtiler.WEBDATABASE, areacode);
                    // Prints each element through HotCityDetailInfo.toString.
                    Log.e("hotCitydetailInfoList:", String.valueOf(detailList));
                    if (detailList != null) {
                        if (detailList.size() != 0) {
                            Message msg = Message.obtain();
                            msg.what = 7;
                            msg.arg1 = requestId;
                            msg.obj = detailList;
                            handler.sendMessage(msg);
                        } else {
                            // No request id is attached here, so an empty or failed lookup leaves
                            // the previous details shown.
                            Message msg = Message.obtain();
                            msg.what = getHotCityInfoNull;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = getHotCityfailed;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * Starts null; when it has been set before the left list loads, showCityData fetches that
     * area's details at once.
     */
    public String Areacode = null;

    public void showCityData() {
        hotCityAdapter = new HotCityAdapter(hotCityInfoList);
        lvHostcity.setAdapter(hotCityAdapter);
        // This extra fetch takes a newer id than the startup hot load, so the hot reply is dropped
        // if it lands later.
        if (Areacode != null) {
            initCodeData(Areacode);
        }
        lvHostcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight onto hotCityInfoList, the list the adapter was built
                // from.
                String areaCode = hotCityInfoList.get(position).getAreaCode();
                hotCityAdapter.setSelectedPosition(position);
                // Redrawing all rows moves the highlight to the clicked one.
                hotCityAdapter.notifyDataSetInvalidated();
                tv_hot_city.setBackgroundColor(Color.TRANSPARENT);
                tv_hot_city.setTextColor(Color.parseColor("#393939"));
                Log.e("areaCode:", areaCode);
                initCodeData(areaCode);
                // Refreshes the details already shown; the newly requested list replaces them
                // later through code 7.
                if (hotCitydetailInfoList != null && hotCityImageAdapter != null) {
                    hotCityImageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void showCityDetailData() {
        // Each accepted reply gets a fresh adapter over the list handler just stored.
        hotCityImageAdapter = new HotCityImageAdapter(hotCitydetailInfoList, getActivity());
        lvHotcityImage.setAdapter(hotCityImageAdapter);
        lvHotcityImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Guards against a position the current list lacks. A failure while posting or
                    // finishing is caught and ignored.
                    if (hotCitydetailInfoList != null && hotCitydetailInfoList.size() > 0 && (hotCitydetailInfoList.size() > position)) {
                        HotCityDetailInfo hotCityDetailImageInfo = hotCitydetailInfoList.get(position);
                        // Only subscribers registered on the default EventBus at this moment
                        // receive the item before the activity closes.
                        EventBus.getDefault().post(hotCityDetailImageInfo);
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), "数据错误请重新加载", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (hotCityAdapter != null) {
            // -1 deselects every left row.
            hotCityAdapter.setSelectedPosition(-1);
            hotCityAdapter.notifyDataSetInvalidated();
        }
        tv_hot_city.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_hot_city.setTextColor(Color.parseColor("#ff0000"));
        // Reloads the hot set under a new request id, discarding any area reply still pending.
        hotCityData();
    }

    //设置显示国外最热门城市
    private void hotCityData() {
        final int requestId = ++detailRequestId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Hot rows outside China: IsHot '1', Chinese-language text and a non-zero
                    // SANum.
                    String sqlhot = "SELECT [AreaCode],[AreaName],[IsHot],[AreaLanguage],[ANation],[ParentsAreaCode],[IsLevel],[ACPic],[SANum],[ExplainNum] FROM [ScenicAreasGuide].[dbo].[V_AreaCodeAll] where [ANation] !='China'and [AreaLanguage]='Chinese'and [SANum]!='0'and [IsHot]='1'";
                    String sqlhotList[] = {sqlhot};
                    WebserviceUtiler webGetCity = new WebserviceUtiler(sqlhotList);
                    List<HotCityDetailInfo> detailList = webGetCity.getHotCityDetail(getActivity(), WebserviceUtiler.WEBDATABASE, null);
                    // Logs the row count, printing 0 when the call returned null.
                    Log.e("热门城市", (detailList == null ? 0 : detailList.size()) + "各");
                    if (detailList != null) {
                        if (detailList.size() != 0) {
                            Message msg = Message.obtain();
                            msg.what = 7;
                            msg.arg1 = requestId;
                            msg.obj = detailList;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = getHotCityInfoNull;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = getHotCityfailed;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Handles messages on the looper of the thread that creates the fragment, so adapter and view
     * changes stay off the worker threads.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7:
                    // Stale detail replies stop here.
                    if (msg.arg1 != detailRequestId) {
                        break;
                    }
                    hotCitydetailInfoList = (List<HotCityDetailInfo>) msg.obj;
                    showCityDetailData();
                    break;
                case getHotCitySuccess:
                    showCityData();

                    break;

                case getHotCityfailed:
                    // Skips the toast when the fragment is no longer attached to an activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // An empty result leaves both lists unchanged.
                case getHotCityInfoNull:

                    break;
            }
        }

        ;
    };
}
