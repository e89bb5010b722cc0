/*
 * Shows one question with its asker, date, avatar and text, then loads its answers from a web
 * service on a background thread and lists them. onCreate reads the question from the Intent, init
 * binds the views and fills the header, and getQuestion runs the answer query. The result comes
 * back through the handler, which puts it into the list the adapter was built on and updates the
 * answer count. The back button closes the screen and the answer button opens AddAnswerActivity
 * with the same question.
 */
package com.example.mytu2.qustion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.AnwserListAdapter;
import com.example.mytu2.bean.AnwserBean;
import com.example.mytu2.tools.CanvasImageTask;

import java.util.ArrayList;
import java.util.List;

public class PutAnswerActivity extends Activity implements View.OnClickListener{

    private ImageView putanswer_back;
    private RelativeLayout putanswer_putanswer;
    private TextView date_anwser;
    private TextView name_anwser;
    private TextView content_anwser;
    private QustionBean qustionBean;
    private RoundImageView icon_anser;
    private ListView lv_anwser;
    private TextView huidageshu;
    private AnwserListAdapter anwserListAdapter;
    /**
     * Passed to the adapter in init, so this is the adapter's backing list; it is only changed in
     * handleMessage on the main thread, followed by notifyDataSetChanged.
     */
    ArrayList<AnwserBean> anwserBeanArrayList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_putanswer);
        // init and getQuestion both dereference this bean, so the starting Intent must carry a
        // "qustionBean" extra.
        qustionBean = getIntent().getParcelableExtra("qustionBean");
        // Views and the adapter must exist before getQuestion starts, because its reply updates
        // them.
        init();
        getQuestion();
    }


    private void init() {
        putanswer_back = (ImageView)findViewById(R.id.putanswer_back);
        putanswer_putanswer = (RelativeLayout)findViewById(R.id.putanswer_putanswer);
        date_anwser = (TextView)findViewById(R.id.date_anwser);
        name_anwser = (TextView)findViewById(R.id.name_anwser);
        content_anwser = (TextView)findViewById(R.id.content_anwser);
        icon_anser= (RoundImageView) findViewById(R.id.icon_anser);
        lv_anwser = (ListView)findViewById(R.id.lv_anwser);
        huidageshu = (TextView) findViewById(R.id.huidageshu);
        anwserListAdapter = new AnwserListAdapter(PutAnswerActivity.this,anwserBeanArrayList,lv_anwser);
        lv_anwser.setAdapter(anwserListAdapter);
        putanswer_back.setOnClickListener(this);
        putanswer_putanswer.setOnClickListener(this);
        String nickname = qustionBean.getNickname();
        if (nickname!=null){
            name_anwser.setText(nickname);
        }else{
            name_anwser.setText("游客");
        }

        // Expects QATime as year/month/day, a space, then the time; the date part is split on
        // slashes and rejoined with the year, month and day characters, so "Y/M/D hh:mm" becomes
        // "Y年M月D日". A date part with fewer than three slash-separated pieces throws
        // ArrayIndexOutOfBoundsException.
        date_anwser.setText(qustionBean.getQATime().split(" ")[0].split("/")[0]+"年"+qustionBean.getQATime().split(" ")[0].split("/")[1]+"月"+qustionBean.getQATime().split(" ")[0].split("/")[2]+"日");
        content_anwser.setText(qustionBean.getQAContent());
        // The avatar address is built from the question's TID and stored as the view's tag before
        // the view is handed to CanvasImageTask.
        icon_anser.setTag("http://photos.example/photo-"+ qustionBean.getTID()+".jpg");
        new CanvasImageTask().execute(icon_anser);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.putanswer_back:
                finish();
                break;
            case R.id.putanswer_putanswer:
                Intent problemIntent=new Intent(this,AddAnswerActivity.class);
                // Passes the same Parcelable question so the answer screen knows which question it
                // answers.
                problemIntent.putExtra("bean",qustionBean);
                startActivity(problemIntent);
                break;
        }
    }
    private  void  getQuestion(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // quotes are doubled so the id cannot break out of the SQL string literal
                String webSql[] = {"exec [dbo].[P_QA_AnswerGet]'"+String.valueOf(qustionBean.getID()).replace("'", "''")+"'"};
                // The query and fetch run on this worker thread and must not touch views; results
                // go to the handler instead.
                WebserviceUtiler webserviceUtiler=new WebserviceUtiler(webSql);
                List<AnwserBean> arrayList = webserviceUtiler.getQuestionList1(CustomSqlString.WEBDATABASE);
                if (arrayList != null && arrayList.size() > 0) {
                    // 列表在主线程的handler里替换, 与适配器同步
                    handler.obtainMessage(0, arrayList).sendToTarget();
                } else {
                    handler.sendEmptyMessage(1);
                }

            }
        }).start();

    }
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may change
     * views and the adapter's list.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A message with what 1, sent when the query returns null or nothing, matches no case,
            // so the list and count keep what they showed.
            switch (msg.what){
                case 0:
                    // Clearing before addAll replaces the answers rather than appending, so a
                    // repeated load does not duplicate rows.
                    anwserBeanArrayList.clear();
                    anwserBeanArrayList.addAll((List<AnwserBean>) msg.obj);
                    for (int i = 0; i< anwserBeanArrayList.size();i++){
                    }
                    // The count comes from the list just filled, so three answers give "3个回答".
                    huidageshu.setText(anwserBeanArrayList.size()+"个回答");
                    anwserListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
