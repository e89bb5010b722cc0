/*
 * Lists the questions the current user asked and opens an answer screen for a tapped one. A worker
 * thread fetches questions through the stored procedure with two empty arguments. screenData keeps
 * only the rows whose TID equals the user's ID. The handler then copies that list into
 * qustionBeanList on the main thread, where the adapter reads it.
 */
package com.example.mytu2.qustion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.MyProblemlvAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyProblemActivity extends Activity implements View.OnClickListener {
    private ImageView myproblem_back;
    private RelativeLayout myproblem_title;
    private ListView myproblem_list;
    private MyProblemlvAdapter problemAnswerlvAdapter;
    /**
     * Adapter's backing list; its positions match the ListView rows used on item click.
     */
    private List<QustionBean> qustionBeanList = new ArrayList<>();
    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myproblem);
        init();
        getQuestion();
    }

    private void init() {
        myApplication = (MyApplication) getApplication();
        myproblem_back = (ImageView) findViewById(R.id.myproblem_back);
        myproblem_title = (RelativeLayout) findViewById(R.id.myproblem_title);
        myproblem_list = (ListView) findViewById(R.id.myproblem_list);
        myproblem_back.setOnClickListener(this);
        problemAnswerlvAdapter = new MyProblemlvAdapter(qustionBeanList, this);
        myproblem_list.setAdapter(problemAnswerlvAdapter);
        /**
         * ListView条目的点击事件
         */
        myproblem_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyProblemActivity.this, AddAnswerActivity.class);
                // The cast needs QustionBean to be Parcelable at run time; AddAnswerActivity
                // receives the bean under the key bean.
                intent.putExtra("bean", (Parcelable) qustionBeanList.get(position));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myproblem_back:
                finish();
                break;
        }
    }

    private void getQuestion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sql = {"exec [dbo].[P_QA_QuestionOneAnswerGet] '','" + "" + "'"};
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                List<QustionBean> s = webserviceUtiler.getQuestionList(CustomSqlString.WEBDATABASE);
                if (s != null && s.size() > 0) {
                    // Filtering changes s in place on the worker thread, before the list reaches
                    // the main thread.
                    s = screenData(s);//过滤掉不是自己发的问题
                    handler.obtainMessage(0, s).sendToTarget();

                } else {
                    // what 1 is not handled, so when no questions come back the list stays empty.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Refilled in place so the adapter built in init keeps reading the same list.
                    qustionBeanList.clear();
                    qustionBeanList.addAll((List<QustionBean>) msg.obj);
                    problemAnswerlvAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    //去除不是自己发送的问题
    private List<QustionBean> screenData(List<QustionBean> s){
        // Prefixing an empty string turns the ID into text, for example 42 becomes "42", so it can
        // be compared with getTID.
        String userId = ""+ myApplication.getUser_2().getmID();
        // Walks from the end so that removing index i never shifts an entry not yet checked; TIDs
        // [42, 7, 42] for user 42 remove index 1 and keep two rows.
        for(int i=s.size()-1;i>-1;i--){
            if(!userId.equals(s.get(i).getTID())){
                s.remove(i);
            }
        }
        return s;
    }
}
