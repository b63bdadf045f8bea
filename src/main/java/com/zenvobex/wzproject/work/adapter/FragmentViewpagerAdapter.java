package com.zenvobex.wzproject.work.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述：标签页适配器，页面与标题一一对应
 */
public class FragmentViewpagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mPages;
    private String[] mTitles;

    public FragmentViewpagerAdapter(List<Fragment> pages, FragmentManager fm, String[] titles) {
        super(fm);
        this.mPages = pages;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
