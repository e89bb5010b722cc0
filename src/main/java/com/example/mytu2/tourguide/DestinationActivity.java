/*
 * Lets the user pick a city on two pager pages, domestic and foreign hot cities. The pages are
 * switched by swiping or by two tab labels whose colour follows the page. onCreate registers this
 * activity on the default EventBus and onDestroy unregisters it, so a chosen city's
 * HotCityDetailInfo event reaches it only while it lives. It then sets an activity result holding
 * the area name, or re-posts the name as a String event, depending on the resultCode extra.
 */
package com.example.mytu2.tourguide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.mytu2.HotCity.Fragment_China;
import com.example.mytu2.HotCity.Fragment_Foreign;
import com.example.mytu2.HotCity.HotCityDetailInfo;
import com.example.mytu2.R;
import com.example.mytu2.adapter.IncomeAndExpensesvpAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 目的地(城市)选择: 国内 / 国外热门城市两页 (HotCity.Fragment_China / Fragment_Foreign).
 * 带 extra "resultCode" 启动时以该结果码返回 "city"; 否则以 EventBus 发出城市名.
 */
public class DestinationActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager picker_pager;
    private TextView picker_china, picker_foreign;
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_city_picker);
        // -1 marks a missing extra, so a caller asking for result code -1 (Activity.RESULT_OK) is
        // treated as giving none and gets the EventBus path.
        resultCode = getIntent().getIntExtra("resultCode", -1);
        EventBus.getDefault().register(this);
        picker_pager = (ViewPager) findViewById(R.id.picker_pager);
        picker_china = (TextView) findViewById(R.id.picker_china);
        picker_foreign = (TextView) findViewById(R.id.picker_foreign);
        picker_china.setOnClickListener(this);
        picker_foreign.setOnClickListener(this);
        findViewById(R.id.picker_back).setOnClickListener(this);
        // Index order is shared by fragments, titles, showTab and onClick: 0 is domestic, 1 is
        // foreign.
        Fragment[] fragments = {new Fragment_China(), new Fragment_Foreign()};
        String[] titles = {"国内", "国外"};
        picker_pager.setAdapter(new IncomeAndExpensesvpAdapter(getSupportFragmentManager(), titles, fragments));
        picker_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // onPageSelected does not fire for the page shown at start, so the first tab is coloured
        // here.
        showTab(0);
    }

    private void showTab(int position) {
        picker_china.setTextColor(position == 0 ? Color.parseColor("#ff0000") : Color.parseColor("#393939"));
        picker_foreign.setTextColor(position == 1 ? Color.parseColor("#ff0000") : Color.parseColor("#393939"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_back:
                finish();
                break;
            case R.id.picker_china:
                picker_pager.setCurrentItem(0);
                break;
            case R.id.picker_foreign:
                picker_pager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 热门城市页点中城市后发出, 随后页面自行 finish
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(HotCityDetailInfo info) {
        // ThreadMode.POSTING runs this on the posting thread; this method itself does not call
        // finish().
        if (resultCode != -1) {
            Intent data = new Intent();
            data.putExtra("city", info.getAreaName());
            setResult(resultCode, data);
        } else {
            EventBus.getDefault().post(info.getAreaName());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
