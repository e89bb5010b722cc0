package com.example.mytu2.SettingPage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.mytu2.R;
import com.example.mytu2.adapter.IncomeAndExpensesvpAdapter;

/**
 * 我的点评: 我对景区的点评 (FeatureSpotsFrament) 与我发布的景点动态 (ScenicSpotFragment) 两页
 */
public class MyAdviceActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager tabs_pager;
    private TextView tabs_left, tabs_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_tabs);
        ((TextView) findViewById(R.id.tabs_title)).setText("我的点评");
        tabs_pager = (ViewPager) findViewById(R.id.tabs_pager);
        tabs_left = (TextView) findViewById(R.id.tabs_left);
        tabs_right = (TextView) findViewById(R.id.tabs_right);
        tabs_left.setText("景区点评");
        tabs_right.setText("景点动态");
        tabs_left.setOnClickListener(this);
        tabs_right.setOnClickListener(this);
        findViewById(R.id.tabs_back).setOnClickListener(this);
        Fragment[] fragments = {new FeatureSpotsFrament(), new ScenicSpotFragment()};
        tabs_pager.setAdapter(new IncomeAndExpensesvpAdapter(getSupportFragmentManager(), new String[]{"景区点评", "景点动态"}, fragments));
        tabs_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        showTab(0);
    }

    private void showTab(int position) {
        tabs_left.setTextColor(position == 0 ? Color.parseColor("#FF489BE1") : Color.parseColor("#393939"));
        tabs_right.setTextColor(position == 1 ? Color.parseColor("#FF489BE1") : Color.parseColor("#393939"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabs_back:
                finish();
                break;
            case R.id.tabs_left:
                tabs_pager.setCurrentItem(0);
                break;
            case R.id.tabs_right:
                tabs_pager.setCurrentItem(1);
                break;
        }
    }
}
