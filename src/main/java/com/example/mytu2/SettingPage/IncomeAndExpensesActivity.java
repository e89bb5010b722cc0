package com.example.mytu2.SettingPage;

import android.content.Intent;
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
 * 金币: 余额 (extra "numberOfGolds"), 充值入口, 收入 (IncomeFragment) 与支出 (ExpensesFrament) 两页
 */
public class IncomeAndExpensesActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager tabs_pager;
    private TextView tabs_left, tabs_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_tabs);
        ((TextView) findViewById(R.id.tabs_title)).setText("我的金币");
        TextView tabs_info = (TextView) findViewById(R.id.tabs_info);
        tabs_info.setText("金币余额：" + getIntent().getStringExtra("numberOfGolds"));
        tabs_info.setVisibility(View.VISIBLE);
        View tabs_action = findViewById(R.id.tabs_action);
        ((TextView) tabs_action).setText("充值");
        tabs_action.setVisibility(View.VISIBLE);
        tabs_action.setOnClickListener(this);
        tabs_pager = (ViewPager) findViewById(R.id.tabs_pager);
        tabs_left = (TextView) findViewById(R.id.tabs_left);
        tabs_right = (TextView) findViewById(R.id.tabs_right);
        tabs_left.setText("收入");
        tabs_right.setText("支出");
        tabs_left.setOnClickListener(this);
        tabs_right.setOnClickListener(this);
        findViewById(R.id.tabs_back).setOnClickListener(this);
        Fragment[] fragments = {new IncomeFragment(), new ExpensesFrament()};
        tabs_pager.setAdapter(new IncomeAndExpensesvpAdapter(getSupportFragmentManager(), new String[]{"收入", "支出"}, fragments));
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
            case R.id.tabs_action:
                startActivity(new Intent(this, ChargeForGoldActivity.class));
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
