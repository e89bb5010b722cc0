/*
 * Hosts the main screen with four tabs, each backed by its own activity: home, social, a list for
 * finding a guide or finding tourists, and settings. onCreate builds the tabs, and every onResume
 * clears and rebuilds them, so the third tab follows the current login state and guider role.
 * CurrentPage keeps the selected index across each rebuild, and tabhandler applies it once more
 * 800 ms later. A radio group below the host switches tabs by index. A chat connection listener
 * reports a login from another device to handler, which clears the local user and opens the
 * fast-login screen.
 */
package com.example.mytu2.homeMoudle;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.ContactsButton.GroupOverView;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.FastLoginActivity;
import com.example.mytu2.SettingPage.NoLoginActivity;
import com.example.mytu2.SettingPage.SettingActivity;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.tourguide.LookingForGuiderListActivity;
import com.example.mytu2.tourguide.LookingForTouristsListActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;

public class MainTabActivity extends TabActivity {
    MyApplication myapp;
    private TextView main_tab_new_message;
    LinearLayout CITY_LIST_show;
    private boolean refrashfisrt = false;
    private RadioButton main_tab_myExam, main_tab_findguide;
    TabHost.TabSpec spec;
    TabHost.TabSpec speclook;
    /**
     * Index of the selected tab, from 0 to 3 in the order the tabs are added. It starts from the
     * PAGE extra and the radio listener updates it, so onResume can restore it after rebuilding
     * the tabs.
     */
    int CurrentPage;
    /**
     * Comes from the "setting language" extra and defaults to 1. onKeyDown ends the process on
     * back when this is 1 or 111.
     */
    int setlanguage;
    private TabHost tabHost;
    private EMConnectionListener connectionListener;
    /**
     * Runs on the main thread and is handed to MyApplication in both onCreate and onResume, so
     * code that holds the application can post to it. Message 33 shows main_tab_new_message with
     * the number in arg1; message 10 selects CurrentPage again.
     */
    private Handler tabhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 33:
                    main_tab_new_message.setVisibility(View.VISIBLE);
                    main_tab_new_message.setText(String.valueOf(msg.arg1));
                    break;
                case 10:
                    tabHost.setCurrentTab(CurrentPage);
                    Log.e("当前值", CurrentPage + "");
                    tabHost.invalidate();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @TargetApi(19)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView or the framework throws. The
        // translucent-status flag lets the layout draw under the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.tabhost);
        main_tab_new_message = (TextView) findViewById(R.id.main_tab_new_message);
        main_tab_new_message.setVisibility(View.INVISIBLE);
        main_tab_new_message.setText("");
        myapp = (MyApplication) getApplication();
        // onResume repeats these two calls, so the value and the tab handler are registered again
        // each time this screen returns to the front.
        myapp.setMESSAGE_WINDOW(34);
        myapp.setTabhandler(tabhandler);
        tabHost = this.getTabHost();
        Intent intent1 = this.getIntent();
        CurrentPage = intent1.getIntExtra("PAGE", 0);
        setlanguage = intent1.getIntExtra("setting language", 1);

        Intent intent = null;
        // The tabs are added in a fixed order that the radio listener relies on: 0 home, 1 social,
        // 2 the looking-for list, 3 settings.
        intent = new Intent().setClass(this, MainActivity.class);
        spec = tabHost
                .newTabSpec(getResources().getString(R.string.shouye))
                .setIndicator(getResources().getString(R.string.shouye))
                .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, GroupOverView.class);
        spec = tabHost
                .newTabSpec(getResources().getString(R.string.shejiao))
                .setIndicator(getResources().getString(R.string.shejiao))
                .setContent(intent);
        tabHost.addTab(spec);
        // A user ID below 1 counts as not logged in, as the toast asking for login shows. In that
        // case the third tab falls back to the guide list. A logged-in guider gets the tourist
        // list, and any other user gets the guide list.
        if (myapp.getUser_2().getmID() < 1) {
            intent = new Intent().setClass(this, LookingForGuiderListActivity.class);
            speclook = tabHost.newTabSpec(getResources().getString(R.string.zhaodaoyou))
                    .setIndicator(getResources().getString(R.string.zhaodaoyou)).setContent(intent);
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            if (myapp.isGuider()) {
                intent = new Intent().setClass(this, LookingForTouristsListActivity.class);
                speclook = tabHost
                        .newTabSpec(getResources().getString(R.string.zhaoyouke))
                        .setIndicator(getResources().getString(R.string.zhaoyouke))
                        .setContent(intent);
            } else {
                intent = new Intent().setClass(this, LookingForGuiderListActivity.class);
                speclook = tabHost
                        .newTabSpec(getResources().getString(R.string.zhaodaoyou))
                        .setIndicator(getResources().getString(R.string.zhaodaoyou))
                        .setContent(intent);
            }
            refrashfisrt = true;
        }
        tabHost.addTab(speclook);
        intent = new Intent().setClass(this, SettingActivity.class);
        spec = tabHost.newTabSpec("设置").setIndicator("设置")
                .setContent(intent);
        tabHost.addTab(spec);

        // Selects the requested tab only after all four are added, so any index from 0 to 3 refers
        // to an existing tab.
        tabHost.setCurrentTab(CurrentPage);
        // 模块的选择
        RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.main_tab_group);
        main_tab_myExam = (RadioButton) findViewById(R.id.main_tab_myExam);
        main_tab_findguide = (RadioButton) findViewById(R.id.main_tab_findguide);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each case selects by tag and then by index, so the index call decides the final
                // tab. CurrentPage is saved so the choice survives the rebuild in onResume.
                switch (checkedId) {
                    case R.id.main_tab_myExam://主页
                        tabHost.setCurrentTabByTag("主页");
                        tabHost.setCurrentTab(0);
                        CurrentPage = 0;
                        break;
                    case R.id.main_tab_message:
                        tabHost.setCurrentTabByTag("社交");
                        tabHost.setCurrentTab(1);
                        CurrentPage = 1;
                        break;
                    case R.id.main_tab_findguide:
                        String lookingfor = "";
                        // The tag must match the one used when the third tab was built, and that
                        // choice also depends on isGuider.
                        if (myapp.isGuider()) {
                            lookingfor = getResources().getString(R.string.zhaoyouke);
                        } else {
                            lookingfor = getResources().getString(R.string.zhaodaoyou);
                        }
                        tabHost.setCurrentTabByTag(lookingfor);
                        tabHost.setCurrentTab(2);
                        CurrentPage = 2;
                        break;
                    case R.id.main_tab_settings://设置
                        tabHost.setCurrentTabByTag("设置");
                        tabHost.setCurrentTab(3);
                        CurrentPage = 3;
                        break;
                }
            }
        });


        // Declared locally so it can reach handler. onDisconnected hands its work to a new thread;
        // for a login on another device it sends message 0, so the logout steps run on the main
        // thread.
        class MyConnectionListener implements EMConnectionListener {

            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(final int error) {

                new Thread(new Runnable() {
                    public void run() {
                        if (error == EMError.USER_REMOVED) {//显示帐号已经被移除
                        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                            handler.sendEmptyMessage(0);
                        } else {
                            if (NetUtils.hasNetwork(MyApplication.myApplication)) {//连接不到聊天服务器
                            } else {//当前网络不可用，请检查网络设置
                            }
                        }
                    }
                }).start();
            }
        }
        // Registered here and removed in onDestroy, which ties the listener's lifetime to this
        // activity.
        connectionListener = new MyConnectionListener();
        EMClient.getInstance().addConnectionListener(connectionListener);

    }

    /**
     * Handles message 0 from the connection listener. The local user record is cleared first; only
     * if that succeeds is the app user dropped, the chat client logged out and the fast-login
     * screen opened with jidiao set to 111.
     */
    private Handler handler = new Handler() {//判断跳转

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(MainTabActivity.this, "账号在其他地方登陆,请重新登录，否则会出现异常", Toast.LENGTH_LONG).show();
                    LocalDB db = myapp.getGlobalLocalDB();
                    // The database is opened for the clear and closed again whichever way the
                    // clear turns out.
                    db.open();
                    boolean sta = db.claerLocalUser();
                    if (sta) {
                        myapp.quitUser();
                        EMClient.getInstance().logout(true);
                        Intent intent = new Intent(MainTabActivity.this, FastLoginActivity.class);//跳转到登陆页面
                        intent.putExtra("jidiao", 111);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MyApplication.myApplication, "用户不存在，请登录", Toast.LENGTH_SHORT).show();
                    }
                    db.close();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the tabs built there are cleared and rebuilt
        // here each time. This lets the third tab follow login or role changes made on other
        // screens.
        myapp.setMESSAGE_WINDOW(34);
        myapp.setTabhandler(tabhandler);
        tabHost = this.getTabHost();
        tabHost.clearAllTabs();
        Intent intent = null;
        intent = new Intent().setClass(this, MainActivity.class);
        spec = tabHost.newTabSpec("主页").setIndicator("主页").setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, GroupOverView.class);
        spec = tabHost.newTabSpec(getResources().getString(R.string.shejiao))
                .setIndicator(getResources().getString(R.string.shejiao))
                .setContent(intent);
        tabHost.addTab(spec);
        // Unlike onCreate, a logged-out user gets NoLoginActivity as the third tab. In each branch
        // the radio button label is set to match the chosen tab.
        if (myapp.getUser_2().getmID() < 1) {
            intent = new Intent().setClass(this, NoLoginActivity.class);
            speclook = tabHost.newTabSpec(getResources().getString(R.string.zhaodaoyou))
                    .setIndicator(getResources().getString(R.string.zhaodaoyou))
                    .setContent(intent);
            main_tab_findguide.setText(getResources().getString(R.string.zhaodaoyou));
        } else {
            if (myapp.isGuider()) {
                intent = new Intent().setClass(this, LookingForTouristsListActivity.class);
                speclook = tabHost.newTabSpec(getResources().getString(R.string.zhaoyouke))
                        .setIndicator(getResources().getString(R.string.zhaoyouke))
                        .setContent(intent);
                main_tab_findguide.setText(getResources().getString(R.string.zhaoyouke));
            } else {
                intent = new Intent().setClass(this, LookingForGuiderListActivity.class);
                speclook = tabHost.newTabSpec(getResources().getString(R.string.zhaodaoyou))
                        .setIndicator(getResources().getString(R.string.zhaodaoyou))
                        .setContent(intent);
                main_tab_findguide.setText(getResources().getString(R.string.zhaodaoyou));
            }
            refrashfisrt = true;
        }
        tabHost.addTab(speclook);
        intent = new Intent().setClass(this, SettingActivity.class);
        spec = tabHost.newTabSpec("设置").setIndicator("设置").setContent(intent);
        tabHost.addTab(spec);
        // clearAllTabs drops the selection and the first tab added becomes current, so without
        // this line the home tab would always show.
        tabHost.setCurrentTab(CurrentPage);
        Log.e("CurrentPageCurrentPage值", CurrentPage + "");
        tabHost.invalidate();
        // A background thread waits 800 ms and then posts message 10, so tabhandler selects
        // CurrentPage again on the main thread. If the thread is interrupted, nothing is posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(800);
                    tabhandler.sendEmptyMessage(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        tabHost.setCurrentTab(CurrentPage);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate, so the chat client stops calling into this
        // finished activity.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When setlanguage is 1 (also the default if the extra is missing) or 111, back ends
            // the whole process instead of closing only this screen.
            if (setlanguage == 1 || setlanguage == 111) {
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
