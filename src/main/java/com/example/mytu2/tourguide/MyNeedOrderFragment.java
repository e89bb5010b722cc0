/*
 * Lists the signed-in user's guide reservations for one tab, chosen by the "comments" argument. A
 * worker thread queries the web service, drops orders another guide took, filters by the tab's
 * statuses and posts the result to a main-thread Handler. The handler copies it into the list the
 * adapter was built with, sorts it by TJID and refreshes the view. Loads start from onViewCreated,
 * and again from onResume whenever the app reports a connection; with no connection at creation a
 * no-network image replaces the list. Tapping a row opens SingleGroupInfoActivity with the order
 * and its matching guide record.
 */
package com.example.mytu2.tourguide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.FindGuiderOrderlvAdapter;
import com.example.mytu2.bean.GuideReserveBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 订单
 */
public class MyNeedOrderFragment extends android.support.v4.app.Fragment {
    private ListView lv_need_oder;
    /**
     * Only changed on the main thread by the handler; it is the same object passed to the adapter,
     * so it must be changed in place, not replaced.
     */
    private List<GuideReserveBean> list = new ArrayList<>();
    private LinearLayout no_data;
    private ProgressBar progressBar;
    private MyApplication myapp;
    /**
     * Full server result minus orders taken by other guides; the loader threads write it only
     * while synchronized on it.
     */
    private List<GuideReserveBean> guideReserveBeanList = new ArrayList<>();
    /**
     * Guide records from the application, searched on item click for the one whose TID equals the
     * order's TGID.
     */
    List<GuideInformationBean> guideInformationBeanListall = new ArrayList<>();
    GuideInformationBean guideInformationBean2 = null;
    private boolean isdes=false;//标记是否调用onDestroyView
    private FindGuiderOrderlvAdapter findGuiderOrderlvAdapter;
    /**
     * Tab index from the "comments" argument: 0 shows all, 1 to 4 filter by status, and any other
     * value yields an empty list. Stays -1 until onViewCreated.
     */
    int type = -1;
    private ImageView fragment_need_my_nodata;
    final DateFormat df = new SimpleDateFormat("yyyy/MM/dd");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_order , null);
        myapp = (MyApplication) getActivity().getApplication();
        guideInformationBeanListall = myapp.getGuideInformationBeanListall();
        // The cast holds because list is initialised with an ArrayList.
        findGuiderOrderlvAdapter = new FindGuiderOrderlvAdapter((ArrayList<GuideReserveBean>) list,getActivity(),myapp.getGuideInformationBeanListall());
        lv_need_oder = (ListView) view.findViewById(R.id.lv_need_oder);
        no_data = (LinearLayout) view.findViewById(R.id.no_data);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_par);
        fragment_need_my_nodata = (ImageView) view.findViewById(R.id.fragment_need_my_nodata);
        lv_need_oder.setAdapter(findGuiderOrderlvAdapter);
        // A recreated view resets the flag so the handler resumes notifying the adapter.
        isdes = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myapp = (MyApplication) getActivity().getApplication();
        // The arguments must hold "comments"; if the fragment has no arguments at all, this call
        // throws NullPointerException.
        type = getArguments().getInt("comments");
        boolean ping = myapp.ping();
        if(ping){
            initGuideInformation();
        }else{
            fragment_need_my_nodata.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.nonet));
            lv_need_oder.setVisibility(View.GONE);
            fragment_need_my_nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden whenever this tab is resumed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        myapp = (MyApplication) getActivity().getApplication();
        // Reloads on each resume when online. Offline, whatever is already shown stays, and unlike
        // onViewCreated no no-network image is set.
        if(myapp.ping()){
            initGuideInformation();
        }
    }

    // 联网获取导游预约信息
    private void initGuideInformation() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 单引号转义，防止拼接SQL被注入
                String[] sqlString1 = {"exec P_TG_JourneyInfoReservationGetHavePhone "+"'"+String.valueOf(myapp.getUser_2().getmID()).replace("'", "''")+"'"+",'"+"0"+"'"};
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                List<GuideReserveBean> s = wb.getGuideAppointmentInformation(CustomSqlString.WEBDATABASE);
                // A null or empty reply sends message 1, the no-order image. A non-empty reply
                // always sends message 0, even if filtering leaves nothing, so a tab with no
                // matching status shows an empty list instead of the image.
                if (s != null && s.size() > 0) {
                    synchronized (guideReserveBeanList) {// onViewCreated 与 onResume 各启动一次加载，两个线程不同时改写同一列表
                    guideReserveBeanList.clear();
                    guideReserveBeanList.addAll(s);
                    judgedata();
                    // A fresh list per load goes to the handler, so the main thread never reads
                    // guideReserveBeanList while a loader rewrites it.
                    final List<GuideReserveBean> shown = new ArrayList<>();
                    if(type==0){
                        shown.addAll(guideReserveBeanList);
                    }else if(type==1){
                        // A null status throws inside the loop and is swallowed, which ends the
                        // scan; orders matched before it are still sent.
                        try {
                            for (int i = 0; i < guideReserveBeanList.size(); i++) {
                                String status = guideReserveBeanList.get(i).getStatus();
                                if(status.equals("待导游确认")||status.equals("待游客确认")){
                                    shown.add(guideReserveBeanList.get(i));
                                }

                            }
                        } catch (Exception e) {
                        }
                    }else if(type==2){
                        try {
                            for (int i = 0; i < guideReserveBeanList.size(); i++) {
                                if(guideReserveBeanList.get(i).getStatus().equals("待付费")){
                                    shown.add(guideReserveBeanList.get(i));
                                }

                            }
                        } catch (Exception e) {
                        }
                    }else if(type==3){
                        try {
                            for (int i = 0; i < guideReserveBeanList.size(); i++) {
                                String status = guideReserveBeanList.get(i).getStatus();
                                if(status.equals("已付费")||status.equals("未成行退款")){
                                    shown.add(guideReserveBeanList.get(i));
                                }

                            }
                        } catch (Exception e) {
                        }
                    }else if(type==4){
                        try {
                            for (int i = 0; i < guideReserveBeanList.size(); i++) {
                                String status = guideReserveBeanList.get(i).getStatus();
                                if(status.equals("已完成")||status.equals("结算款项给导游")){
                                    shown.add(guideReserveBeanList.get(i));
                                }

                            }
                        } catch (Exception e) {
                        }
                    }
                    // Hands shown to the handler's thread, where case 0 consumes it.
                    handler.obtainMessage(0, shown).sendToTarget();
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
    private void judgedata() {
        // Walks from the end so each removal only shifts entries already visited; in [A, B, C],
        // removing C at index 2 leaves A and B at their indexes for the next steps.
        for (int i = guideReserveBeanList.size()-1; i > -1; i--) {
            if (i<guideReserveBeanList.size()) {
                GuideReserveBean guideReserveBean = guideReserveBeanList.get(i);
                if (guideReserveBean.getStatus().equals("其他导游已抢单")) {
                    guideReserveBeanList.remove(i);
                }
            }
        }

    }
    /**
     * Created with the no-argument constructor while the fragment is built on the main thread, so
     * handleMessage runs there and may touch views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Cleared and refilled in place because the adapter was built with this list
                    // object.
                    list.clear();
                    list.addAll((List<GuideReserveBean>) msg.obj);
                    if(list != null && list.size() > 0){
                        // Sorted on the main thread after the copy, in the descending TJID order
                        // of TestComparator.
                        Collections.sort(list, new TestComparator());
                    }
                    lv_need_oder.setVisibility(View.VISIBLE);
                    fragment_need_my_nodata.setVisibility(View.GONE);
                    // Once onDestroyView has set isdes, the adapter is not notified, though list
                    // still receives the new data.
                    if(!isdes){
                        findGuiderOrderlvAdapter.notifyDataSetChanged();
                    }
                    lv_need_oder.setEnabled(true);
                    lv_need_oder.setFocusable(true);
                    // The listener is replaced on each load; it reads list at click time, so
                    // position maps to the sorted order.
                    lv_need_oder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            final GuideReserveBean guideReserveBean = list.get(position);
                            // Reset on each click so a guide found for an earlier row is not
                            // passed with this one; it stays null when no TID matches.
                            guideInformationBean2 = null;
                            if(guideInformationBeanListall != null && guideInformationBeanListall.size() > 0){
                                for (int i = 0; i < guideInformationBeanListall.size(); i++) {
                                    GuideInformationBean guideInformationBean = guideInformationBeanListall.get(i);
                                    if((guideInformationBean.getTID()).equals(guideReserveBean.getTGID())){
                                        guideInformationBean2 = guideInformationBean;
                                        break;
                                    }
                                }
                            }
                            Intent nextIntent = new Intent(getActivity(),SingleGroupInfoActivity.class);
                            nextIntent.putExtra("GuideReserveBean", guideReserveBean);
                            nextIntent.putExtra("guideInformationBean2", guideInformationBean2);
                            nextIntent.putExtra("flag", "游客");
                            startActivity(nextIntent);
                        }
                    });
                    break;
                case 1:
                    fragment_need_my_nodata.setImageResource(R.drawable.no_order);
                    lv_need_oder.setVisibility(View.GONE);
                    fragment_need_my_nodata.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    class TestComparator implements Comparator<GuideReserveBean> {
        @Override
        public int compare(GuideReserveBean o1, GuideReserveBean o2) {
            GuideReserveBean key1 = o1;
            GuideReserveBean key2 = o2;
            String time1 = key1.getTJID();
            String time2 =key2.getTJID();
            try {
                df.parse(time1);
                df.parse(time2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Orders by TJID read as an int, larger first: "30" against "12" gives 30 - 12 = 18,
            // so "30" sorts ahead. When the numbers are equal, as with "7" and "007", the strings
            // are compared in reverse, and "7" sorts ahead because '7' is above '0'.
            int o = Integer.parseInt(time2) - Integer.parseInt(time1);
            if(o == 0) o = time2.compareTo(time1);
            return o;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isdes = true;//改变状态
    }
}
