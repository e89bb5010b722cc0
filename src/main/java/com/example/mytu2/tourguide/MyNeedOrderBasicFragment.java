/*
 * Hosts the order screen as a tab strip over a swipeable pager of five order lists. onCreateView
 * builds one MyNeedOrderFragment per title and hands each its tab index under the "comments"
 * argument. It then gives the titles and pages, in matching order, to a pager adapter backed by
 * the child fragment manager. setIndicator is a separate helper that reaches into a TabLayout by
 * reflection to resize its tab views.
 */
package com.example.mytu2.tourguide;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.MyCoinClass;
import com.example.mytu2.adapter.IncomeAndExpenseslvAdapter;
import com.example.mytu2.adapter.IncomeAndExpensesvpAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// 导游订单界面
public class MyNeedOrderBasicFragment extends android.support.v4.app.Fragment{
	private ListView lv_income_fragment;
	private TabLayout tab;
	private ViewPager viewPager;
	private String[] mPageTitles;
	/**
	 * Sized to match the five titles; slot i is the page shown under mPageTitles[i].
	 */
	private Fragment[] mFragments = new Fragment[5];
	private IncomeAndExpenseslvAdapter IncomeAndExpenseslvAdapter;
	final List<MyCoinClass>list = new ArrayList<MyCoinClass>();
	private ProgressBar progressBar;
	private LinearLayout no_data;
	private MyApplication myapp;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getContext(),R.layout.fragment_basic_need_order, null);
		tab =  (TabLayout) view.findViewById(R.id.order_need_tab);
		viewPager = (ViewPager) view.findViewById(R.id.order_need_viewpager);
		myapp = (MyApplication) getActivity().getApplication();
		// Title order fixes the tab order and must stay in step with the "comments" index given to
		// each page below, because that index picks which statuses the page lists.
		mPageTitles = new String[]{
				getResources().getString(R.string.guidecer_quanbu),
				getResources().getString(R.string.guidecer_daiqueren),
				getResources().getString(R.string.guidecer_weizhifu),
				getResources().getString(R.string.guidecer_yizhifu),
				getResources().getString(R.string.guidecer_yiwancheng)
			};
		// Each page gets its own Bundle; index 0 lists every order, and 1 to 4 each filter by
		// status in MyNeedOrderFragment.
		mFragments[0] = new MyNeedOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("comments", 0);
		mFragments[0].setArguments(bundle);
		mFragments[1] = new MyNeedOrderFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("comments", 1);
		mFragments[1].setArguments(bundle1);
		mFragments[2] = new MyNeedOrderFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("comments", 2);
		mFragments[2].setArguments(bundle2);
		mFragments[3] = new MyNeedOrderFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putInt("comments", 3);
		mFragments[3].setArguments(bundle3);
		mFragments[4] = new MyNeedOrderFragment();
		Bundle bundle4 = new Bundle();
		bundle4.putInt("comments", 4);
		mFragments[4].setArguments(bundle4);
		// getChildFragmentManager makes the pages children of this fragment, so their lifecycle
		// follows it rather than the host activity.
		IncomeAndExpensesvpAdapter adapter = new IncomeAndExpensesvpAdapter(getChildFragmentManager(), mPageTitles, mFragments);
		viewPager.setAdapter(adapter);
		// Linked after setAdapter so the tabs are built from the adapter's pages.
		tab.setupWithViewPager(viewPager);
		return view;
	}
	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	/**
	 * Reads the private "mTabStrip" field of the exact runtime class of tabs. getDeclaredField
	 * does not search superclasses, so for a subclass the lookup throws NoSuchFieldException and
	 * the method returns without changes.
	 */
	public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
		Class<?> tabLayout = tabs.getClass();
		Field tabStrip = null;
		try {
			tabStrip = tabLayout.getDeclaredField("mTabStrip");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return;
		}
		tabStrip.setAccessible(true);
		LinearLayout llTab = null;
		try {
			llTab = (LinearLayout) tabStrip.get(tabs);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Converts dip to pixels with the system display metrics and truncates: leftDip 5 at
		// density 1.5 gives 7.5, stored as 7.
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
		for (int i = 0; i < llTab.getChildCount(); i++) {
			View child = llTab.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			// Width 0 with weight 1 gives every tab an equal share of the strip's width, less the
			// margins set next.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}
}
