/*
 * Shows a notice dialog sized to the screen. onCreate reads the screen size in pixels, starts a
 * background web-service query for the current user's broadcast message, then binds and sizes the
 * views. The worker thread stores the message text in content and posts a code to mHandler.
 * mHandler runs on the main thread and shows the text with each semicolon turned into a line
 * break, or reports failure or no data with a toast. The close icon is the only click handled, and
 * it just finishes the activity.
 */
package com.example.mytu2.national;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

/**
 * 公告通知对话框
 */

public class DialogNationalActivity extends Activity implements View.OnClickListener {
    private ImageView finish_guider_personal_inf;
    private LinearLayout ll_length_notice;
    private ImageView national_notice_bk;
    private TextView competitions_national;
    int screenWidth, screenHeight, pxheight;
    String content;
    MyApplication myapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // requestWindowFeature has to run before setContentView, because Android throws when a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_national_dialog);
        // myapp must be set before getContent, which reads the user ID from it to build the query.
        myapp = (MyApplication) getApplication();
        //获得手机屏幕宽高
        getAndroiodScreenProperty();
        // The query starts before initView, which works because mHandler only touches
        // competitions_national on the main thread after onCreate has returned.
        getContent();
        initView();
        initData();

    }

    private void initView() {
        ll_length_notice = (LinearLayout) findViewById(R.id.ll_length_notice);
        national_notice_bk = (ImageView) findViewById(R.id.national_notice_bk);
        finish_guider_personal_inf = (ImageView) findViewById(R.id.finish_guider_personal_inf);
        finish_guider_personal_inf.setOnClickListener(this);
        competitions_national = (TextView) findViewById(R.id.competitions_national);
    }

    private void initData() {
        ViewGroup.LayoutParams params1=ll_length_notice.getLayoutParams();
        // The panel gets 50% of the screen height and 65% of the width, in pixels; on a 1080x1920
        // screen that is 702 wide and 960 high.
        params1.height=(int) (screenHeight*0.5);
        params1.width=(int)(screenWidth*0.65);
        ll_length_notice.setLayoutParams(params1);
        ViewGroup.LayoutParams params2=national_notice_bk.getLayoutParams();
        // The banner image gets 0.6*0.3 = 18% of the screen height, e.g. 1920 * 0.18 = 345.6, cast
        // down to 345.
        params2.height=(int) (screenHeight*0.6*0.3);
        national_notice_bk.setLayoutParams(params2);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_guider_personal_inf:
                finish();
                break;
        }
    }

    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽（像素，如：480px）
        int height = dm.heightPixels; // 屏幕高（像素，如：800px）
        float density = dm.density; // 屏幕密度
        int densityDpi = dm.densityDpi;
        // 屏幕宽（dp，如：320dp）
        screenWidth = (int) (width / density);
        // 屏幕高（dp，如：533dp）
        screenHeight = (int) (height / density);
        // 改用像素值
        screenHeight = height;
        // After these two assignments the dp values computed above are gone, so both fields hold
        // raw pixels, which initData scales.
        screenWidth = width;
        pxheight = screenHeight * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);

    }

    public void getContent() {
        String[] sql = new String[1];
        sql[0] = "exec dbo.P_Broadcast_MessageGet'" + myapp.getUser_2().getmID() + "','1'";

        // The network call runs off the main thread, and its results reach the UI only through
        // mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                try {
                    Object detail = webserviceUtiler.getWebServicesReturner("http://www.webservice.example/",
                            "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    // The reply is split on either the opening or the closing wrapper of a single
                    // cell, so "<T><R><C>text</C></R></T>" yields ["", "text"] and split[1] is the
                    // cell text; a reply with no cell gives fewer than two parts and sends code 2.
                    String[] split = detail.toString().split("<T><R><C>|</C></R></T>");
                    if(split.length<2){
                        mHandler.sendEmptyMessage(2);
                    }else{
                        // content is written on the worker thread and read by mHandler only after
                        // the message has been sent.
                        content =split[1];
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    // Any exception, including toString on a null reply, sends code 1.
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper and may touch views. Codes: 0 text ready, 1 request failed, 2 no data.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Both ASCII ";" and full-width "；" become line breaks, then CRLF is
                    // normalised, so "a;b；c" shows as three lines.
                    String s1 = content.replaceAll(";", "\n");
                    String s2 = s1.replaceAll("；", "\n");
                    String resultStr = s2.replaceAll("\r\n", "\n");
                    competitions_national.setText(resultStr);
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    competitions_national.setText("目前没有相关数据");
                    Toast.makeText(getApplicationContext(), "目前没有相关数据数据", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
