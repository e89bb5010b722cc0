/*
 * Shows one of three verification-status panels, chosen from the "STATUS" string in the launching
 * Intent, and then starts a background query for the current user's status. onCreate wires three
 * click targets to onClick, which either closes the screen or opens one of two form screens and
 * closes this one. The window flag and the title feature are set before setContentView, because
 * Android requires window features to be requested before content is added. getDataStatu runs its
 * query on a separate thread and writes the reply to the log.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 查看认证状态信息
 */

public class CheckingCardActivity extends Activity implements View.OnClickListener{

    private ImageView back_tour_checking;             //返回
    private TextView tv_cheched_lose;                 //重新填写信息
    private Button btn_fill_content;                 //继续填写信息
    private LinearLayout checking;                  //正在审核
    private LinearLayout check_off;                 //审核未通过
    private LinearLayout check_on;                  //审核通过
    MyApplication myApplication;

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * its messages run on the main looper; code 3 is matched with no action.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                case 3:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //设置透明状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_checking_card);
        myApplication = (MyApplication) getApplication();
        back_tour_checking = this.findViewById(R.id.back_tour_checking);
        tv_cheched_lose = this.findViewById(R.id.tv_cheched_lose);
        btn_fill_content = this.findViewById(R.id.btn_fill_content);
        checking = this.findViewById(R.id.checking);
        check_off = this.findViewById(R.id.check_off);
        check_on = this.findViewById(R.id.check_on);

        tv_cheched_lose.setOnClickListener(this);
        btn_fill_content.setOnClickListener(this);
        back_tour_checking.setOnClickListener(this);

        Intent intent = getIntent();
        String status = intent.getStringExtra("STATUS");
        // "0" shows the in-review panel, "1" the approved panel and "2" the rejected panel, and
        // each branch hides the other two so exactly one is visible; any other value leaves the
        // layout's own visibilities as they are.
        if(status.equals("0")) {
            checking.setVisibility(View.VISIBLE);
            check_on.setVisibility(View.GONE);
            check_off.setVisibility(View.GONE);
        }else if (status.equals("1")){
            checking.setVisibility(View.GONE);
            check_on.setVisibility(View.VISIBLE);
            check_off.setVisibility(View.GONE);
        }else if (status.equals("2")){
            checking.setVisibility(View.GONE);
            check_on.setVisibility(View.GONE);
            check_off.setVisibility(View.VISIBLE);
        }
        // The visible panel depends only on the Intent; the query started here runs afterwards and
        // does not change it.
        getDataStatu();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_tour_checking:
                finish();
                break;
            // Both form targets start their screen and then finish this one, so pressing Back on
            // the form skips past this status page.
            case R.id.tv_cheched_lose:
                Intent intent = new Intent(CheckingCardActivity.this,TourismCertificationActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_fill_content:
                Intent intent1 = new Intent(CheckingCardActivity.this,FillContentActivity1.class);
                startActivity(intent1);
                finish();
                break;
        }
    }

    //查询当前用户状态
    public void getDataStatu(){
        // The logged-in user's id from the application object is placed between single quotes as
        // the stored procedure's argument, inside the one-element array that WebserviceUtiler
        // takes.
        final String[] sql = {"exec dbo. P_TGCheckStatusGet'"+ myApplication.getUser_2().getmID()+"'"};
        // The web service call is blocking network I/O, which Android does not allow on the main
        // thread, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                try {
                    Object detail = webserviceUtiler.getWebServicesReturner("http://www.webservice.example/","GetXmlData", 1,CustomSqlString.WEBDATABASE, new String[]{"str"});
                    Log.e("detail2", detail.toString());
                } catch (IOException | XmlPullParserException e) {
                    // A failure is only logged, and the panel chosen from the Intent stays on
                    // screen.
                    Log.e("detail2", "status query failed", e);
                }
            }
        }).start();

    }
}
