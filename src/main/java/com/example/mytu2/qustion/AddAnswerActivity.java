/*
 * Posts an answer to the question passed in the "bean" extra. onCreate shows the question text and
 * wires the back and send buttons. Send checks login and non-empty trimmed text, disables itself,
 * and calls the stored procedure on a worker thread. The worker reports back through the handler
 * with what 0 for a non-null reply and 1 otherwise. The handler closes the page on success, or
 * re-enables send and shows a failure toast.
 */
package com.example.mytu2.qustion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

/**
 * 回答问题: extra "bean" 为所答的问题 (QustionBean), 答案经 web 服务的 P_QA_AnswerPut 写入, 返回新回答的 ID
 */
public class AddAnswerActivity extends Activity implements View.OnClickListener {

    private MyApplication myApplication;
    private QustionBean qustionBean;
    private EditText addanswer_content;

    /**
     * The handler is created on the main thread, so handleMessage runs on the UI thread and may
     * touch views. On failure it re-enables the button that send disabled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(AddAnswerActivity.this, "回答成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                findViewById(R.id.addanswer_send).setEnabled(true);
                Toast.makeText(AddAnswerActivity.this, "回答失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_add_answer);
        myApplication = (MyApplication) getApplication();
        qustionBean = getIntent().getParcelableExtra("bean");
        addanswer_content = (EditText) findViewById(R.id.addanswer_content);
        ((TextView) findViewById(R.id.addanswer_question)).setText(qustionBean.getQAContent());
        findViewById(R.id.addanswer_back).setOnClickListener(this);
        findViewById(R.id.addanswer_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addanswer_back:
                finish();
                break;
            case R.id.addanswer_send:
                final String text = addanswer_content.getText().toString().trim();
                // A user id below 1 is treated as not logged in.
                if (myApplication.getUser_2().getmID() < 1) {
                    Toast.makeText(this, "请先登录再进行回答", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(this, "回答内容为空，请填写", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Send is disabled before the thread starts, so a second tap cannot post the same
                // answer again while a reply is pending.
                v.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Single quotes in the id and the text are doubled to fit inside the
                        // quoted SQL literals. The arguments are question id, user id, answer
                        // text, longitude and latitude, in that order.
                        String[] sql = {"exec [dbo].[P_QA_AnswerPut] '" + String.valueOf(qustionBean.getID()).replace("'", "''") + "','"
                                + myApplication.getUser_2().getmID() + "','" + text.replace("'", "''") + "','"
                                + myApplication.getMylongtitude() + "','" + myApplication.getMylatitude() + "'"};
                        String s = new WebserviceUtiler(sql).upevaluationdateData(CustomSqlString.WEBDATABASE);
                        // Only a null reply counts as failure; any non-null string is treated as
                        // success.
                        handler.sendEmptyMessage(s != null ? 0 : 1);
                    }
                }).start();
                break;
        }
    }
}
