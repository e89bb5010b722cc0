/*
 * Reusable single-field editor: the caller passes the text, a heading and a result code as extras,
 * and saving returns the edited text under the "text" extra with that same code. The back icon
 * finishes without setting a result, so the caller receives RESULT_CANCELED. Because the returned
 * code is whatever was passed in, a caller can launch this screen for several fields and tell them
 * apart by the code.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;

/**
 * 修改用户信息的编辑页面
 */

public class EditActivity extends Activity implements View.OnClickListener {

    private ImageView back_tour_edittext;       //返回图标
    private TextView confirm_save;              //保存图标
    private EditText edit_text;                 //要编辑的文本
    private TextView text_title;                //TextView的大标题
    String content;
    /**
     * Falls back to -1 when the caller passed no "resultCode"; -1 equals Activity.RESULT_OK, so a
     * save then reports RESULT_OK.
     */
    int resultCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // requestWindowFeature must run before setContentView, or Android throws when the
            // content is set.
            Window window = getWindow();
            //设置透明状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //隐藏标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.edit_text_guide);

        //正在编辑的文本框
        edit_text = (EditText)findViewById(R.id.edit_text) ;
        //返回图标
        back_tour_edittext = (ImageView)findViewById(R.id.back_tour_edittext);
        back_tour_edittext.setOnClickListener(this);
        //确认保存图标
        confirm_save = (TextView)findViewById(R.id.confirm_save);
        confirm_save.setOnClickListener(this);
        //TextView的大标题
        text_title = (TextView)findViewById(R.id.text_title);

        //事先传过来的内容和标题
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        resultCode = intent.getIntExtra("resultCode",-1);
        String title  = intent.getStringExtra("title");
        text_title.setText(title);
        // Prefills the field with the passed text; a missing extra gives null, which TextView
        // shows as empty.
        edit_text.setText(content);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_tour_edittext:   //返回图标监听器
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                finish();
                break;
            case R.id.confirm_save:         //保存按钮监听器
                Intent intent =new Intent();
                intent.putExtra("text",edit_text.getText().toString());
                // The reply uses the code received from the caller, not a fixed RESULT_OK.
                setResult(resultCode,intent);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                finish();
                break;
        }
    }
}
