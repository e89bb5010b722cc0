/*
 * Pages over a fixed array of fragments, one page per fragment, with titles taken from a parallel
 * array. A null fragments array gives no pages. A missing or shorter titles array gives null
 * titles for the pages it lacks.
 */
package com.example.mytu2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 带标题的分页适配器：第 i 页为 fragments[i]，标签上显示 titles[i]
 */
public class IncomeAndExpensesvpAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private Fragment[] fragments;

    public IncomeAndExpensesvpAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
