/*
 * Lets the user pick one or more of five languages and returns them as a comma-joined string to
 * the calling activity. The caller passes a result code and, optionally, a comma-separated list of
 * languages offered by the server. Those limit which rows are shown. Tapping a row toggles its
 * checkbox. OK collects the checked ones in a fixed order into the "type" extra and finishes.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytu2.R;

public class LanguageResultActivity extends Activity implements View.OnClickListener{
    private LinearLayout layout_language_type_dw;
    private LinearLayout layout_language_type_hw;
    private LinearLayout layout_language_type_rw;
    private LinearLayout layout_language_type_yw;
    private LinearLayout layout_language_type_zw;
    private CheckBox language_type_dw;
    private CheckBox language_type_hw;
    private CheckBox language_type_rw;
    private CheckBox language_type_yw;
    private CheckBox language_type_zw;
    private ImageView language_type_back;
    private TextView language_type_ok;
    /**
     * Built only when OK is tapped; it stays null if nothing is checked, so the returned extra is
     * then null.
     */
    private String type;
    private Intent dataIntent;
    /**
     * Replaced by the caller's "resultCode" extra, which falls back to -1 when absent, and used as
     * the final result code.
     */
    private int resultCode = 0;
    private String  serverlanguage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flags and the no-title request must come before setContentView, because
        // requesting a window feature after the content is set throws.
        Window window = getWindow();
        // 沉浸式状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 去掉窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_language_type_result);
        Intent intent = getIntent();
        resultCode = intent.getIntExtra("resultCode",-1);
        serverlanguage=intent.getStringExtra("serverlanguage");
        layout_language_type_zw = (LinearLayout) findViewById(R.id.layout_language_type_zw);
        layout_language_type_yw = (LinearLayout) findViewById(R.id.layout_language_type_yw);
        layout_language_type_rw = (LinearLayout) findViewById(R.id.layout_language_type_rw);
        layout_language_type_hw = (LinearLayout) findViewById(R.id.layout_language_type_hw);
        layout_language_type_dw = (LinearLayout) findViewById(R.id.layout_language_type_dw);

        language_type_zw = (CheckBox) findViewById(R.id.language_type_zw);
        language_type_yw = (CheckBox) findViewById(R.id.language_type_yw);
        language_type_rw = (CheckBox) findViewById(R.id.language_type_rw);
        language_type_hw = (CheckBox) findViewById(R.id.language_type_hw);
        language_type_dw = (CheckBox) findViewById(R.id.language_type_dw);

        language_type_back = (ImageView) findViewById(R.id.language_type_back);
        layout_language_type_zw.setOnClickListener(this);
        layout_language_type_yw.setOnClickListener(this);
        layout_language_type_rw.setOnClickListener(this);
        layout_language_type_hw.setOnClickListener(this);
        layout_language_type_dw.setOnClickListener(this);
        language_type_back.setOnClickListener(this);
        // With a non-empty server list, every row is hidden first and only the matching ones are
        // shown again; a list matching none leaves all five rows hidden, while a null or empty
        // list leaves all shown.
        if(!(serverlanguage==null)&&serverlanguage.length()>0){
            layout_language_type_zw.setVisibility(View.GONE);
            layout_language_type_yw.setVisibility(View.GONE);
            layout_language_type_rw.setVisibility(View.GONE);
            layout_language_type_hw.setVisibility(View.GONE);
            layout_language_type_dw.setVisibility(View.GONE);
          String[]  language=  serverlanguage.split(",");
            for (int i=0;i<language.length;i++){

                // Each entry is compared with the resource string and, for four of the languages,
                // also with a fixed Chinese name such as "英语" or "日语", so both spellings reveal
                // the same row. Entries are matched exactly, so a space after a comma stops a
                // match.
                if (language[i].equals(getResources().getString(R.string.zhongwen))) {
                    layout_language_type_zw.setVisibility(View.VISIBLE);
                } else if (language[i].equals(getResources().getString(R.string.yingwen)) ||
                        language[i].equals("英语")) {
                    layout_language_type_yw.setVisibility(View.VISIBLE);
                } else if (language[i].equals(getResources().getString(R.string.japanese)) ||
                        language[i].equals("日语")) {
                    layout_language_type_rw.setVisibility(View.VISIBLE);
                } else if (language[i].equals("韩文") ||
                        language[i].equals(getResources().getString(R.string.hanyu))) {
                    layout_language_type_hw.setVisibility(View.VISIBLE);
                } else if (language[i].equals("德文") ||
                        language[i].equals(getResources().getString(R.string.deyu))) {
                    layout_language_type_dw.setVisibility(View.VISIBLE);
                }
            }
        }

        language_type_ok = (TextView) findViewById(R.id.language_type_ok);
        language_type_ok.setOnClickListener(this);
        dataIntent=new Intent();

    }

    @Override
    public void onClick(View v) {
        // Row taps toggle the matching checkbox, so the whole row acts as the tap target; back
        // finishes without setting any result.
        switch (v.getId()){
            case R.id.layout_language_type_zw:
                if(language_type_zw.isChecked()){
                    language_type_zw.setChecked(false);
                }else{
                    language_type_zw.setChecked(true);
                }
                break;
            case R.id.layout_language_type_yw:
                if(language_type_yw.isChecked()){
                    language_type_yw.setChecked(false);
                }else{
                    language_type_yw.setChecked(true);
                }
                break;
            case R.id.layout_language_type_rw:
                if(language_type_rw.isChecked()){
                    language_type_rw.setChecked(false);
                }else{
                    language_type_rw.setChecked(true);
                }
                break;
            case R.id.layout_language_type_hw:
                if(language_type_hw.isChecked()){
                    language_type_hw.setChecked(false);
                }else{
                    language_type_hw.setChecked(true);
                }
                break;
            case R.id.layout_language_type_dw:
                if(language_type_dw.isChecked()){
                    language_type_dw.setChecked(false);
                }else{
                    language_type_dw.setChecked(true);
                }
                break;
            case R.id.language_type_back:
                this.finish();
                break;
            case R.id.language_type_ok:
                // The checked languages are joined in the fixed order Chinese, English, Japanese,
                // Korean, German, whatever order they were tapped in. For example, with the
                // Chinese and Japanese boxes checked, type becomes the zhongwen string, a comma,
                // then the japanese string.
                if(language_type_zw.isChecked()){
                    type= getResources().getString(R.string.zhongwen);
                }
                if(language_type_yw.isChecked()){
                    if(type==null){
                        type=getResources().getString(R.string.yingwen);
                    }else {
                        type=type+","+getResources().getString(R.string.yingwen);
                    }
                }
                if(language_type_rw.isChecked()){
                    if(type==null){
                        type=getResources().getString(R.string.japanese);
                    }else {
                        type=type+","+getResources().getString(R.string.japanese);
                    }
                }
                if(language_type_hw.isChecked()){
                    if(type==null){
                        type=getResources().getString(R.string.hanyu);
                    }else {
                        type=type+","+getResources().getString(R.string.hanyu);
                    }
                }
                if(language_type_dw.isChecked()){
                    if(type==null){
                        type=getResources().getString(R.string.deyu);
                    }else {
                        type=type+","+getResources().getString(R.string.deyu);
                    }
                }
                dataIntent.putExtra("type",type);
                // The next setResult call replaces this one, so the caller receives the resultCode
                // passed in, or -1, together with this intent.
                setResult(10, dataIntent);

                LanguageResultActivity.this.setResult(resultCode, dataIntent);
                LanguageResultActivity.this.finish();
                break;
        }
    }
}
