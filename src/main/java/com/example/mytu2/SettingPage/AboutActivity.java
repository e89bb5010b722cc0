/*
 * Shows an about screen with a translucent status bar and no title bar. It fills the version label
 * with the installed package's version name and closes when the back image is tapped.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;

/**
 *　关于界面class
 */

public class AboutActivity extends Activity implements OnClickListener{
    TextView version;
    ImageView backactivity;
    TextView jianjie;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window flags and the no-title feature are set before setContentView, because
        // requestWindowFeature has to come before content is added.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**
         * 加载关于界面
         */
        setContentView(R.layout.setting_about);
        /**
         *　初始化布局文件
         */
        version= (TextView) findViewById(R.id.version);
        backactivity= (ImageView) findViewById(R.id.about_back);
        jianjie= (TextView) findViewById(R.id.jianjie);
        /**
         *　绑定事件
         */
        backactivity.setOnClickListener(this);
        /**
         *  初始化基础信息
         */
        version.setText(readVersion());
    }

    @Override
    public void onClick(View arg0) {
        // Only the back image registers this listener, so about_back is the only handled id; any
        // other id does nothing.
        switch(arg0.getId()){
            case R.id.about_back:
                /**
                 * 结束当前界面
                 */
                finish();
                break;
        }

    }
    /**
     * Looks up this app's own package through PackageManager with no extra flags (0) and returns
     * its versionName; a NameNotFoundException is printed and not rethrown.
     */
    private String readVersion(){
        PackageInfo pkg = null;
        try {
            pkg = getPackageManager().getPackageInfo(getApplication().getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pkg.versionName;
        return versionName;
    }

}
