/*
 * Fragment that lists tourist posts for the scenic spots under one area id, kept in its arguments.
 * onCreateView inflates the layout and uses MyApplication.ping() to choose between the list and a
 * no-network image. onViewCreated then shows the no-data panel and starts getallReview, which
 * queries a web service on a background thread. On results it binds a
 * ScenicspotevaluationListAdapter on the UI thread; otherwise it sends message 0 to the handler,
 * which keeps the no-data panel.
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
import com.example.mytu2.adapter.IncomeAndExpenseslvAdapter;
import com.example.mytu2.adapter.ScenicspotevaluationListAdapter;
import com.example.mytu2.bean.PeopleSpotReviewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区FramentScenic   fragment_scenic
 */
public class AreaScenicSpotFragment extends Fragment {

    private ListView lv_income_fragment;
    private IncomeAndExpenseslvAdapter IncomeAndExpenseslvAdapter;

    private LinearLayout no_data;
    private ProgressBar progressBar;
    private ImageView no_dataornet;
    private MyApplication myapp;
    private ScenicspotevaluationListAdapter scenicspotevaluationListAdapter;

    /**
     * web数据
     */
    private List<PeopleSpotReviewBean> peopleSpotReviewBeanList = new ArrayList<>();
    /**
     *　@Fields sid;景区aid
     */
    private String sid;

    // 系统重建碎片时用的空构造, sid 从 arguments 取回
    public AreaScenicSpotFragment() {
    }

    /**
     * Saves sid under key "sid" in the arguments; onCreateView reloads the field from there, so a
     * re-created fragment keeps the same id.
     */
    public AreaScenicSpotFragment(String sid) {
        this.sid = sid;
        Bundle arguments = new Bundle();
        arguments.putString("sid", sid);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_scenic, null);
        sid = getArguments().getString("sid");
        lv_income_fragment = (ListView) view.findViewById(R.id.lv_expenses_fragmentscenic);
        /**
         *　无数据视图
         */
        no_data = (LinearLayout) view.findViewById(R.id.no_datascenic);
        /**
         *进度条
         */
        progressBar = (ProgressBar) view.findViewById(R.id.prggress_parscenic);
        /**
         *　无数据图片
         */
        no_dataornet = (ImageView) view.findViewById(R.id.no_dataornet);
        myapp = (MyApplication) getActivity().getApplication();
        if (myapp.ping()) {
            // The ping result only sets the first view state; onViewCreated overrides it and
            // starts the load in either case.
            progressBar.setVisibility(View.GONE);
            no_data.setVisibility(View.GONE);
            lv_income_fragment.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            lv_income_fragment.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
            no_dataornet.setImageResource(R.drawable.nonet);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until a reply arrives, the no-data panel is shown and the progress bar stays hidden; a
        // successful load later swaps in the list.
        progressBar.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
        /**
         *获取web数据
         */
        getallReview();

    }

    /**
     * 从网络获取景区数据(sid 中的单引号转义);
     */
    private void getallReview() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Selects active posts (Stus=1) whose SID starts with sid, newest first; for
                // example, sid S01 matches S01 and S012. The images column joins each image
                // attachment's FilePathName with ';' through FOR XML PATH, and STUFF removes the
                // leading separator.
                String[] sqlString1 = {"SELECT a.[IID],a.[SID],a.[IInfo],a.[ITime],a.[TID],a.[TName],(SELECT STUFF((SELECT ';'+[FilePathName] FROM [dbo].[IssueReviewAttachment]where [RelatedD]=a.[IID] and [RelatedType]='SSII' and [AttachmentType]='Image' for xml path('')),1,1,'')) [images],b.[TPIC]\n" +
                        "  FROM  [dbo].[ScenicSpotsIssue] a,[dbo].[TouristBaseInfo] b where a.[TID]=b.[TID] and a.SID like '"+String.valueOf(sid).replace("'", "''")+"%' and a.[Stus]=1 order by a.[ITime] desc"
                };
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                // The list field is replaced by whatever getPeopleSpotReview returns for
                // CustomSqlString.WEBDATABASE; both null and empty results take the handler path
                // below.
                peopleSpotReviewBeanList = wb.getPeopleSpotReview(CustomSqlString.WEBDATABASE);
                if (peopleSpotReviewBeanList != null && peopleSpotReviewBeanList.size() > 0) {
                    // An exception thrown while posting, such as when getActivity() returns null
                    // after the fragment is detached, is swallowed.
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The size is checked again on the UI thread, and the adapter is
                                // also given the ListView itself.
                                if (peopleSpotReviewBeanList.size() > 0) {
                                    progressBar.setVisibility(View.GONE);
                                    no_data.setVisibility(View.GONE);
                                    lv_income_fragment.setVisibility(View.VISIBLE);
                                    scenicspotevaluationListAdapter = new ScenicspotevaluationListAdapter(getContext(), peopleSpotReviewBeanList, lv_income_fragment);
                                    lv_income_fragment.setAdapter(scenicspotevaluationListAdapter);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    no_data.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                    } catch (Exception e) {
                    }
                } else {
                    // The handler is bound to the looper of the thread that built the fragment, so
                    // message 0 is handled there rather than on this worker thread.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * 消息
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 shows only the no-data panel, 1 shows only the list, and any other code
            // changes nothing.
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
}
