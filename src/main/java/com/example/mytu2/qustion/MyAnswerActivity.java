/*
 * Shows the current user's own answers, each attached to the question it answers. The questions
 * come from the launching intent, and the answers come from a background stored-procedure call
 * keyed by the user's ID. screenData1 matches the two on the worker thread, and the handler swaps
 * the result into qustionBeanList, the list the adapter shows. The back button only finishes the
 * activity.
 */
package com.example.mytu2.qustion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.mytu2.adapter.MyAnswerlvAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerActivity extends Activity implements View.OnClickListener {
    private ImageView myanswer_back;
    private RelativeLayout myanswer_title;
    private ListView myanswer_list;
    private MyAnswerlvAdapter problemAnswerlvAdapter;

    /**
     * Adapter's backing list; replaced only inside the handler on the main thread.
     */
    private List<QustionBean> qustionBeanList = new ArrayList<>();
    private MyApplication myApplication;
    /**
     * Questions passed in under listobj; null if the caller sent none, and then screenData1
     * returns the raw answer rows.
     */
    private List<QustionBean> qustionBeanListintent = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myanswer);
        init();
        getQuestion();
    }

    private void init() {
        myApplication = (MyApplication) getApplication();
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, and the cast throws if the
        // extra is not an ArrayList.
        qustionBeanListintent = (ArrayList<QustionBean>)intent.getSerializableExtra("listobj");//读取intent中的数据

        myanswer_back = (ImageView) findViewById(R.id.myanswer_back);
        myanswer_title = (RelativeLayout) findViewById(R.id.myanswer_title);
        myanswer_list = (ListView) findViewById(R.id.myanswer_list);
        myanswer_back.setOnClickListener(this);
        problemAnswerlvAdapter = new MyAnswerlvAdapter(qustionBeanList, this);
        myanswer_list.setAdapter(problemAnswerlvAdapter);
        /**
         * ListView条目的点击事件
         */
        myanswer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myanswer_back:
                finish();
                break;
        }
    }
    private void getQuestion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument is the literal A; the user's ID comes from MyApplication, so
                // getUser_2 returning null would throw on this worker thread.
                String[] sql = {"exec [dbo].[P_QA_OwnGet] '" + myApplication.getUser_2().getmID() + "','A'"};
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                List<QustionBean> s = webserviceUtiler.getQuestionListqid(CustomSqlString.WEBDATABASE);
                if (s != null && s.size() > 0) {
                    // Matching happens here, off the main thread, before the list is posted.
                    s = screenData1(s);
                    handler.obtainMessage(0, s).sendToTarget();

                } else {
                    // what 1 has no case in the handler, so when no answers come back the list
                    // stays empty.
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
                    // clear and addAll keep the adapter pointed at the same list object.
                    qustionBeanList.clear();
                    qustionBeanList.addAll((List<QustionBean>) msg.obj);
                    problemAnswerlvAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    //把自己的回答对应到传入的问题上
    private List<QustionBean> screenData1(List<QustionBean> s){
        List<QustionBean> qlist = null;
        if(qustionBeanListintent!=null){
            // For each answer row with a non-empty question ID, the first passed-in question whose
            // getID is equal receives the row's QAContent as its answer and joins the result; rows
            // with no match are dropped.
            qlist = new ArrayList<>();
            for(int i=0;i<s.size();i++){
                QustionBean qustionBean = s.get(i);
                String questionid = qustionBean.getQuestionid();
                if(questionid!=null&&questionid.length()>0){
                    for(int j=0;j<qustionBeanListintent.size();j++){
                        String id = qustionBeanListintent.get(j).getID();
                        // Example: answers to questions 5 and 9 with only 5 passed in yield one
                        // bean, question 5 carrying its answer. Two answers to one question add
                        // the same bean twice, and both entries show the later content because
                        // setAnswerContent changes that one object.
                        if(id.equals(questionid)){
                            QustionBean qustionBean1 = qustionBeanListintent.get(j);
                            qustionBean1.setAnswerContent(qustionBean.getQAContent());
                            qlist.add(qustionBean1);
                            break;
                        }
                    }
                }
            }
        }else{
            // Without a passed-in list, the answer rows are shown as they arrived.
            qlist = s;
        }
        return qlist;
    }

    //去除不是自己回答的问题
    private List<QustionBean> screenData(List<QustionBean> s){
        String userId = ""+ myApplication.getUser_2().getmID();
        for(int i=s.size()-1;i>-1;i--){
            if(!userId.equals(s.get(i).getAnswerid())||s.get(i).getAnswerid().equals("0")){
                s.remove(i);
            }
        }
        return s;
    }

}
