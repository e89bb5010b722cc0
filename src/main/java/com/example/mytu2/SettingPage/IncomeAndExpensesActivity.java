/*
 * Builds the gold-coin screen on the shared two-tab layout, turns on its optional balance label
 * and action button, and sends that button to the recharge screen.
 */
package com.example.mytu2.SettingPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.mytu2.R;
import com.example.mytu2.tools.TwoPageActivity;

/**
 * 金币: 余额 (extra "numberOfGolds"), 充值入口, 收入 (IncomeFragment) 与支出 (ExpensesFrament) 两页
 */
public class IncomeAndExpensesActivity extends TwoPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPages("我的金币", "收入", "支出", new IncomeFragment(), new ExpensesFrament());
        TextView tabs_info = (TextView) findViewById(R.id.tabs_info);
        // The balance is shown exactly as passed; a missing extra prints as null.
        tabs_info.setText("金币余额：" + getIntent().getStringExtra("numberOfGolds"));
        tabs_info.setVisibility(View.VISIBLE);
        View tabs_action = findViewById(R.id.tabs_action);
        ((TextView) tabs_action).setText("充值");
        tabs_action.setVisibility(View.VISIBLE);
        tabs_action.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the recharge button is handled here. Every other click goes to TwoPageActivity's
        // own handler.
        if (v.getId() == R.id.tabs_action) {
            startActivity(new Intent(this, ChargeForGoldActivity.class));
        } else {
            super.onClick(v);
        }
    }
}
