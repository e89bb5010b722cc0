/*
 * Hosts two login tabs, athlete and athlete family, in a TabLayout bound to a NoscrollViewPager,
 * and the back image closes the screen. onCreate makes the status bar translucent and removes the
 * title before setContentView, then init wires the views. Titles and fragments are passed to the
 * adapter as two arrays in the same order, so entry i of each belongs to the same page.
 */
package com.example.mytu2.SettingPage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.mytu2.R;
import com.example.mytu2.adapter.IncomeAndExpensesvpAdapter;
import com.example.mytu2.utils.NoscrollViewPager;

/**
 * 队员登录页面
 */

public class AthletesLoginActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView athleteslogin_back;
    private TabLayout athleteslogin_tab;
    private NoscrollViewPager findguider_viewpager;

    /**
     * Two slots filled in init; their order must match mPageTitles.
     */
    private Fragment[] mFragments = new Fragment[2];
    private String[] mPageTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //定义半透明状态栏参数
        int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        //获得当前窗体对象
        Window window = AthletesLoginActivity.this.getWindow();
        //设置当前窗体状态栏半透明
        window.setFlags(flag, flag);
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_athleteslogin);

        init();
    }

    private void init() {
        athleteslogin_back = (ImageView) findViewById(R.id.athleteslogin_back);
        athleteslogin_tab = (TabLayout) findViewById(R.id.athleteslogin_tab);
        findguider_viewpager = (NoscrollViewPager) findViewById(R.id.athleteslogin_viewpager);

        athleteslogin_back.setOnClickListener(this);

        mPageTitles = new String[]{"运动员登录", "运动员家属登录"};

        // Index 0 is the athlete login, shown as the first tab.
        mFragments[0] = new AthletesLoginFragment();
        mFragments[1] = new AthletesFamilyLoginFragment();

        IncomeAndExpensesvpAdapter adapter = new IncomeAndExpensesvpAdapter(getSupportFragmentManager(), mPageTitles, mFragments);

        findguider_viewpager.setAdapter(adapter);
        // Creates one tab for each adapter page, titled from the adapter, and keeps tab and page
        // selection in step.
        athleteslogin_tab.setupWithViewPager(findguider_viewpager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.athleteslogin_back:
                // Back only closes this activity.
                finish();
                break;
        }
    }
}
