/*
 * Shows one review of a guide written by a given user: name, time, text, star rating and round
 * avatar. onCreate reads TGID and TID from the intent, binds the views, then starts a worker
 * thread that fetches all reviews for the guide through WebserviceUtiler. The worker copies the
 * results into serverEvaluateBeen and posts 0 or 1 to handler on the main thread. Message 0 keeps
 * only entries whose TID equals tid and displays the first one left. Any exception while doing
 * that, or message 1, shows a no-reviews toast.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.ServerEvaluateBean;

import java.util.ArrayList;
import java.util.List;

public class ServerEvaluateActivity extends Activity implements View.OnClickListener {

    private ImageView serviceevaluate_back;
    private RoundImageView serviceevaluate_icon;          //用户头像
    private TextView serviceevaluate_name, serviceevaluate_data, serviceevaluate_contant;                         //用户昵称
    private RatingBar serviceevaluate_ratingbar;
    /**
     * tgid selects the guide whose reviews are fetched. tid picks which reviewer's review is
     * shown.
     */
    private String tgid,tid;

    //重写onCreate方法，并设置默认标题栏不显示
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏默认标题栏
        setContentView(R.layout.activity_serverevaluate);
        Intent intent = getIntent();
        tgid = intent.getStringExtra("TGID");
        tid = intent.getStringExtra("TID");
        init();
        getGuideAppointmentInformation();
    }

    //对组件的初始化，点击事件的初始化
    private void init() {
        serviceevaluate_back = (ImageView) findViewById(R.id.serviceevaluate_back);
        serviceevaluate_contant = (TextView) findViewById(R.id.serviceevaluate_contant);
        serviceevaluate_data = (TextView) findViewById(R.id.serviceevaluate_data);
        serviceevaluate_name = (TextView) findViewById(R.id.serviceevaluate_name);
        serviceevaluate_ratingbar = (RatingBar) findViewById(R.id.serviceevaluate_ratingbar);
        serviceevaluate_icon = (RoundImageView) findViewById(R.id.serviceevaluate_icon);
        serviceevaluate_back.setOnClickListener(this);
    }

    //点击事件的中的方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serviceevaluate_back:
                finish();
                break;
        }
    }

    /**
     * The worker thread writes this list before it posts 0. handler then filters and reads it on
     * the main thread.
     */
    private List<ServerEvaluateBean> serverEvaluateBeen = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Walking from the end means a removal never shifts entries that have not
                        // been checked yet. If tid is null, no entry's TID equals it, so nothing
                        // is kept.
                        for (int i = serverEvaluateBeen.size() - 1; i > -1; i--) {
                            if (!serverEvaluateBeen.get(i).getTID().equals(tid)) {
                                serverEvaluateBeen.remove(i);
                            }
                        }
                        // If no entry matched, get(0) throws and the catch shows the no-reviews
                        // toast. A non-numeric stars value ends up there too.
                        ServerEvaluateBean serverEvaluateBean = serverEvaluateBeen.get(0);
                        serviceevaluate_name.setText(serverEvaluateBean.getTName());
                        serviceevaluate_data.setText(serverEvaluateBean.getITime());
                        serviceevaluate_contant.setText(serverEvaluateBean.getIInfo());
                        serviceevaluate_ratingbar.setNumStars(5);
                        serviceevaluate_ratingbar.setRating(Integer.valueOf(serverEvaluateBean.getStars()));
                        // The tag carries the avatar URL built from the reviewer's TID.
                        // CanvasImageTask receives the view itself.
                        serviceevaluate_icon.setTag("http://photo-bucket.oss.example/photo-"+serverEvaluateBean.getTID()+".jpg");
                        new CanvasImageTask().execute(serviceevaluate_icon);
                    } catch (Exception e) {
                        Toast.makeText(ServerEvaluateActivity.this, "暂无评价信息", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    Toast.makeText(ServerEvaluateActivity.this, "暂无评价信息", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getGuideAppointmentInformation() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sqlString = new String[1];
                // The worker reads tgid when it runs. A null tgid becomes the text null in the SQL
                // through String.valueOf.
                sqlString[0] = "exec P_TGIssueGet '" + String.valueOf(tgid).replace("'", "''") + "'";
                WebserviceUtiler wb = new WebserviceUtiler(sqlString);
                List<ServerEvaluateBean> evaluations = wb.getGuideServerEvaluate(CustomSqlString.WEBDATABASE);
                // A null or empty result leaves the previous list untouched and sends 1.
                if (evaluations != null && evaluations.size() > 0) {
                    serverEvaluateBeen.clear();
                    serverEvaluateBeen.addAll(evaluations);
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
}
