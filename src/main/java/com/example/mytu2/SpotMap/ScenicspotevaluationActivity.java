/*
 * Lists the reviews of one scenic spot, named by the "spotid" intent extra. Every onResume starts
 * a background thread that runs a stored procedure through WebserviceUtiler, replaces the review
 * list and posts message 1 when reviews came back or 0 when none did. On the main thread, message
 * 1 rebuilds the adapter over the new list and message 0 shows a toast. The review button opens
 * OneScenicspotevaluationActivity with the same spotid, and returning from it resumes this
 * activity, so the list is fetched again.
 */
package com.example.mytu2.SpotMap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.ScenicspotevaluationListAdapter;
import com.example.mytu2.bean.PeopleSpotReviewBean;
import com.example.mytu2.tools.Function;

import java.util.ArrayList;
import java.util.List;

public class ScenicspotevaluationActivity extends Activity implements View.OnClickListener {

    private List<PeopleSpotReviewBean> peopleSpotReviewBeanList = new ArrayList<>();

    private Function function = new Function();
    private ImageView sspotreview_back;
    private TextView sspotreview_review;
    private String spotid;
    private ListView sspotreviewreview_list;
    private ScenicspotevaluationListAdapter scenicspotevaluationListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scenicspotevaluation);
        init();
    }

    private void init() {
        sspotreview_back = (ImageView) findViewById(R.id.sspotreview_back);
        sspotreview_review = (TextView) findViewById(R.id.sspotreview_review);
        sspotreviewreview_list = (ListView) findViewById(R.id.sspotreviewreview_list);

        sspotreview_back.setOnClickListener(this);
        sspotreview_review.setOnClickListener(this);

        spotid = getIntent().getStringExtra("spotid");

        // Attaches an adapter over the still-empty list so the ListView has one before the first
        // fetch completes.
        scenicspotevaluationListAdapter = new ScenicspotevaluationListAdapter(this,peopleSpotReviewBeanList,sspotreviewreview_list);
        sspotreviewreview_list.setAdapter(scenicspotevaluationListAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sspotreview_back:
                finish();
                break;
            case R.id.sspotreview_review:
                Intent intent = new Intent(this,OneScenicspotevaluationActivity.class);
                intent.putExtra("spotid",spotid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * the worker thread posts here instead of touching views itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    function.showTosat(ScenicspotevaluationActivity.this,"当前景点没有评价，赶快来评价吧。");
                    break;
                case 1:
                    //实现适配器
                    scenicspotevaluationListAdapter = new ScenicspotevaluationListAdapter(ScenicspotevaluationActivity.this,peopleSpotReviewBeanList,sspotreviewreview_list);
                    sspotreviewreview_list.setAdapter(scenicspotevaluationListAdapter);
                    scenicspotevaluationListAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getallReview() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //exec dbo.P_ScenicSpotsIssueGet
                // 单引号转义，防止拼接进 SQL 字符串时被注入
                String safeSpotid = String.valueOf(spotid).replace("'", "''");
                String[] sqlString1 = {"exec dbo.P_ScenicSpotsIssueGet '"+safeSpotid+"'"};
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                // The result may be null; both null and an empty list lead to message 0.
                peopleSpotReviewBeanList = wb.getPeopleSpotReview(CustomSqlString.WEBDATABASE);
                if(peopleSpotReviewBeanList!=null&&peopleSpotReviewBeanList.size()>0){
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one right after onCreate.
        getallReview();
        super.onResume();
    }
}
