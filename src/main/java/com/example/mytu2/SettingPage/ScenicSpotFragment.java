/*
 * Shows the current user's scenic spot reviews in a list, with a no-data panel and a no-network
 * image as fallbacks. onCreateView sets the first visibility state from myapp.ping().
 * onViewCreated then shows the no-data panel and starts getallReview. getallReview runs a stored
 * procedure through WebserviceUtiler on a worker thread. It then either binds the results to the
 * list on the UI thread or sends message 0 to the handler so the no-data panel is shown.
 */
package com.example.mytu2.SettingPage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

public class ScenicSpotFragment extends Fragment {


    private LinearLayout no_data;
    private ListView lv_income_fragment;
    private ProgressBar progressBar;
    private IncomeAndExpenseslvAdapter IncomeAndExpenseslvAdapter;
    private MyApplication myapp;
    /**
     * Replaced on the worker thread by the web service result and read afterwards by the runnable
     * posted to the UI thread; the result may be null.
     */
    private List<PeopleSpotReviewBean> peopleSpotReviewBeanList = new ArrayList<>();
    private ScenicspotevaluationListAdapter scenicspotevaluationListAdapter;
    private ImageView no_dataornet;

    /**
     * Code 0 hides the spinner and the list and shows the no-data panel, and code 1 shows the
     * list. Only code 0 is sent in this class.
     */
    Handler handler = new Handler(){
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
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, so layout params from the fragment container are
        // not applied to the root.
        View view = View.inflate(getContext(), R.layout.fragment_scenic, null);
        lv_income_fragment = (ListView) view.findViewById(R.id.lv_expenses_fragmentscenic);
        no_data=(LinearLayout) view.findViewById(R.id.no_datascenic);
        progressBar=(ProgressBar)view.findViewById(R.id.prggress_parscenic);
        no_dataornet=(ImageView)view.findViewById(R.id.no_dataornet);
        myapp = (MyApplication) getActivity().getApplication();
        // When myapp.ping() is false, the no-network image is set on the no-data panel; the review
        // load is still started later in onViewCreated.
        if(!myapp.ping()){
            progressBar.setVisibility(View.GONE);
            lv_income_fragment.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
            no_dataornet.setImageResource(R.drawable.nonet);
        }else {
            progressBar.setVisibility(View.GONE);
            no_data.setVisibility(View.GONE);
            lv_income_fragment.setVisibility(View.VISIBLE);
        }
        return view;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This overrides what onCreateView set by showing the no-data panel until the load
        // finishes. The list's visibility is left as onCreateView set it.
        progressBar.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
        getallReview();
    }
    /**
     * 获取该旅客的所有景区评价
     */
    private void getallReview() {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] sqlString1 = new String[1];
                    // The user id from getUser_2().getmID() is quoted directly into the exec
                    // statement for the procedure.
                    sqlString1[0] = "exec dbo.P_ScenicSpotsIssueGetForOne '"+myapp.getUser_2().getmID()+"'";
                    WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                     peopleSpotReviewBeanList = wb.getPeopleSpotReview(CustomSqlString.WEBDATABASE);
                    // A null or empty result goes to the else branch and sends message 0, so the
                    // no-data panel stays visible.
                    if (peopleSpotReviewBeanList != null && peopleSpotReviewBeanList.size() > 0) {
                        try {
                            // If getActivity() returns null because the fragment has detached, the
                            // resulting exception is caught and ignored, and the list stays
                            // unbound.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (peopleSpotReviewBeanList.size() > 0) {
                                        progressBar.setVisibility(View.GONE);
                                        no_data.setVisibility(View.GONE);
                                        lv_income_fragment.setVisibility(View.VISIBLE);
                                        // A new adapter is built on each load and also receives
                                        // the ListView itself along with the context and the
                                        // result list.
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
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();

    }
}
