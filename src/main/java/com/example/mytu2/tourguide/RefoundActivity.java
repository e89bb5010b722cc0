/*
 * Lets a user submit a written refund reason for a journey and reports the outcome. A click on the
 * submit view reads the text field and, if it is empty, shows a prompt instead of sending.
 * Otherwise it starts a worker thread that runs a cancellation procedure through WebserviceUtiler,
 * using the journey id from the launching intent. The worker never touches views: it posts message
 * 0 on success or 1 on failure to mHandler, which runs on the main thread and either closes the
 * screen or asks the user to retry.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

public class RefoundActivity extends Activity implements View.OnClickListener{

    private ImageView guide_refund_back;
    private TextView refund_pressed;
    private EditText refund_content;
    /**
     * This handler is created on the main thread, so it dispatches there. Code 0 means success, 1
     * means failure, and any other code is ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // The toast uses the application context, so it still appears after finish
                    // closes this screen.
                    finish();
                    Toast.makeText(getApplicationContext(),"退款申请成功，审核中...",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(),"退款申请失败，请重新申请",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestWindowFeature must run before setContentView, or Android throws. The status bar
        // flag lets the layout draw under a translucent bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_refound);
        refund_content = (EditText) findViewById(R.id.refund_content);
        guide_refund_back = (ImageView) findViewById(R.id.guide_refund_back);
        refund_pressed = (TextView) findViewById(R.id.refund_pressed);
        guide_refund_back.setOnClickListener(this);
        refund_pressed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_refund_back:
                finish();
                break;
            case R.id.refund_pressed:
                releaseToIntent();
                break;
        }
    }

    private void releaseToIntent() {
        String content = refund_content.getText().toString();
        // isEmpty is true for null or zero-length text. Whitespace-only text passes this check and
        // is sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "请填写退款说明", Toast.LENGTH_SHORT).show();
        } else {
            getGuideOverInformation(content);
        }
    }

    private void getGuideOverInformation(final String content) {
        // This is read on the main thread before the worker starts. A missing extra becomes the
        // text null in the SQL, because String.valueOf is applied to it.
        final String ttid = getIntent().getStringExtra("ttid");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sqlString = new String[1];
                // single quotes in the values are doubled so they stay inside the SQL literals
                sqlString[0] = "exec  P_TG_JourneyInfoCancel" + "'" + String.valueOf(ttid).replace("'", "''") + "','" + content.replace("'", "''") + "'";
                WebserviceUtiler wb = new WebserviceUtiler(sqlString);
                try {
                    Object detail = wb.getWebServicesReturner("http://www.tourservice.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    // The reply is cut on the <T> tags and then on the <R><C> tags, keeping index
                    // 1 each time. A reply without these tags makes the indexing throw, and the
                    // catch turns that into failure code 1.
                    String substring = detail.toString().split("<T>|</T>")[1];
                    String substring1 = substring.split("<R><C>|</C></R>")[1];
                    if (substring1!=null) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
}
