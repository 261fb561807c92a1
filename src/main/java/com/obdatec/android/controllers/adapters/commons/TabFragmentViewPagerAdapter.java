/*
 * Backs a ViewPager with a fixed list of fragments, attaching itself to the pager on construction.
 * Page count comes from the fragment list, and page titles are read from the parallel titles
 * array.
 */
package com.obdatec.android.controllers.adapters.commons;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * ViewPager 的 fragment 适配器：第 i 页是 fragments 的第 i 个，标题是 titles 的第 i 个。
 */
public class TabFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private String[] titles;

    public TabFragmentViewPagerAdapter(FragmentManager fm, ViewPager viewPager,
                                       ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        // Attaches itself here, so the caller only constructs the adapter and need not call
        // setAdapter.
        viewPager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or this index is out of range.
        return titles[position];
    }
}
