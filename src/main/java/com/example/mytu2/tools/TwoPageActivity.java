/*
 * Base activity for screens with two swipeable fragment pages under a title bar. A subclass calls
 * showPages, which sets the layout, fills in the title and tab labels, and sends the tab and back
 * clicks to this activity. It also connects the pager to the two fragments. From then on, the tab
 * highlight follows the selected page.
 */
package com.example.mytu2.tools;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.mytu2.R;
import com.example.mytu2.adapter.IncomeAndExpensesvpAdapter;

/**
 * 两页的界面 (布局 screen_tabs): 标题, 返回, 两个页签与可左右滑动的两页
 */
public abstract class TwoPageActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager tabs_pager;
    private TextView tabs_left, tabs_right;

    /**
     * This calls requestWindowFeature, which must run before any content is set, so showPages must
     * be called before the subclass sets any content view.
     */
    protected void showPages(String title, String left, String right, Fragment first, Fragment second) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_tabs);
        ((TextView) findViewById(R.id.tabs_title)).setText(title);
        tabs_pager = (ViewPager) findViewById(R.id.tabs_pager);
        tabs_left = (TextView) findViewById(R.id.tabs_left);
        tabs_right = (TextView) findViewById(R.id.tabs_right);
        tabs_left.setText(left);
        tabs_right.setText(right);
        tabs_left.setOnClickListener(this);
        tabs_right.setOnClickListener(this);
        findViewById(R.id.tabs_back).setOnClickListener(this);
        Fragment[] fragments = {first, second};
        // The tab labels go to the adapter together with the two fragments, in page order.
        tabs_pager.setAdapter(new IncomeAndExpensesvpAdapter(getSupportFragmentManager(), new String[]{left, right}, fragments));
        tabs_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        showTab(0);
    }

    private void showTab(int position) {
        // The selected tab gets the first color and the other tab gets the second.
        tabs_left.setTextColor(position == 0 ? Color.parseColor("#FF489BE1") : Color.parseColor("#393939"));
        tabs_right.setTextColor(position == 1 ? Color.parseColor("#FF489BE1") : Color.parseColor("#393939"));
    }

    @Override
    public void onClick(View v) {
        // A tab tap moves the pager, and the pager's selection callback then recolors the tabs.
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
