/*
 * Shows every review of a guide in a list, with a progress bar while they load. onCreate calls
 * getDataIssue, which runs an issue-fetching procedure on a worker thread using the tid from the
 * launching intent. The worker parses the reply by splitting on tag names, builds GuideIssueBean
 * rows and appends them to list. It then posts 1 to show the list, or 2 to hide the spinner and
 * report failure. Because handler runs on the main thread, list reaches the adapter only after the
 * worker has finished filling it.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.AllEvaluationslvAdapter;
import com.example.mytu2.bean.GuideIssueBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class SeeAllEvaluationsDataActivity extends Activity implements View.OnClickListener {
    private ImageView all_evaluations_back;
    private ListView all_evaluations_lv;
    AllEvaluationslvAdapter evaluationsAdapter;
    /**
     * The worker thread fills this list and handler reads it after message 1. Nothing clears it,
     * so each getDataIssue call appends on top of earlier rows.
     */
    List<GuideIssueBean> list = new ArrayList<GuideIssueBean>();
    private ProgressBar pb_load_issue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_see_all_evaluations_data);
        pb_load_issue = (ProgressBar) findViewById(R.id.pb_load_issue);
        all_evaluations_lv = (ListView) findViewById(R.id.all_evaluations_lv);
        all_evaluations_back = (ImageView) findViewById(R.id.all_evaluations_back);
        all_evaluations_back.setOnClickListener(this);
        getDataIssue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_evaluations_back:
                finish();
                break;
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A new adapter over the filled list is set, and the list view replaces the
                    // progress bar.
                    evaluationsAdapter = new AllEvaluationslvAdapter(list);
                    pb_load_issue.setVisibility(View.GONE);
                    all_evaluations_lv.setVisibility(View.VISIBLE);
                    all_evaluations_lv.setAdapter(evaluationsAdapter);
                    break;
                case 2:
                    pb_load_issue.setVisibility(View.GONE);
                    Toast.makeText(SeeAllEvaluationsDataActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public void getDataIssue() {
        String sqlstr = getIntent().getStringExtra("tid");
        final String[] sql = new String[1];
        sql[0] = "exec dbo.P_TGIssueGet" + "'" + String.valueOf(sqlstr).replace("'", "''") + "'";
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler wu=new WebserviceUtiler(sql);
                try {
                    Object detail = wu.getWebServicesReturner("http://www.tourservice.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    String[] substring = detail.toString().split("<T>|</T>");
                    // Splitting "<R>a</R><R>b</R>" yields "", "a", "", "b", so row bodies sit at
                    // odd indices. That is why i starts at 1 and steps by 2.
                    String[] substring1 = substring[1].split("<R>|</R>");
                    for (int i = 1; i <= substring1.length-1;i+=2) {
                        GuideIssueBean bean = new GuideIssueBean();
                        // The same split on cells puts the five columns at indices 1, 3, 5, 7 and
                        // 9, in the order the procedure returns them.
                        String[] substring2=substring1[i].split("<C>|</C>");
                        bean.setTGIID("" + substring2[1]);              //tgiid
                        bean.setIInfo("" + substring2[3]);              //评论内容
                        bean.setITime("" + substring2[5]);              //评论时间
                        bean.setTID("" + substring2[7]);              //用户tid
                        bean.setTName("" + substring2[9]);              //用户昵称
                        list.add(bean);
                    }
                    handler.sendEmptyMessage(1);
                } catch (IOException | XmlPullParserException e) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

}
