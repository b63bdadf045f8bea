/*
 * Shows three tabs, 待办, 在办 and 已办, each a MessageBbsFragment that is told which list to show by an
 * int flag argument. initFragment must run before initView, because the pager's adapter is built
 * from pages and pairs each page with TITLES by position. positions records the selected tab,
 * one-based, and is only logged.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.widget.PagerSlidingTabStrip;
import com.zenvobex.wzproject.work.adapter.FragmentViewpagerAdapter;
import com.zenvobex.wzproject.work.ui.fragment.MessageBbsFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkBBsActivity extends BaseActivity {

    /**
     * Order must match pages: index 0 has flag 1, index 1 has flag 2, and index 2 has flag 3.
     */
    public static  final String[] TITLES = new String[]{ "待办","在办", "已办"};
    private PagerSlidingTabStrip mTab;
    private ViewPager mViewpager;
    private FragmentViewpagerAdapter mViewpagerAdapter;
    private Fragment mPendingFragment;
    private Fragment mSolveFragment;
    private Fragment mDoingFragment;
    private List<Fragment> pages = new ArrayList<>();
    private int positions=1;


    @Override
    protected void initViewAndEvents() {
        initTitle();
        initFragment();
        initView();
    }

    /**
     * Each fragment gets a fresh Bundle with its own flag, 1 to 3 in tab order. The null checks
     * keep existing instances, but the adds append on every call, so this should run once.
     */
    private void initFragment() {
        if (mPendingFragment == null) {
            mPendingFragment = new MessageBbsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            mPendingFragment.setArguments(bundle);
        }

        if (mDoingFragment == null) {
            mDoingFragment = new MessageBbsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 2);
            mDoingFragment.setArguments(bundle);
        }

        if (mSolveFragment == null) {
            mSolveFragment = new MessageBbsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 3);
            mSolveFragment.setArguments(bundle);
        }


        pages.add(mPendingFragment);
        pages.add(mDoingFragment);
        pages.add(mSolveFragment);
    }
    private void initView() {
        mTab = (PagerSlidingTabStrip) findViewById(R.id.pagerTab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter receives pages and TITLES together, so pages.get(i) shows under TITLES[i].
        mViewpagerAdapter = new FragmentViewpagerAdapter(pages, getSupportFragmentManager(), TITLES);
        mViewpager.setAdapter(mViewpagerAdapter);
        mViewpager.setCurrentItem(0);
        mTab.setViewPager(mViewpager);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting the 已办 tab at position 2 stores 3.
                positions=position+1;
                Log.i("当前位置为",positions+"");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitle() {
        titleName.setText(getString(R.string.work_message_bbs));

    }
    @Override
    public int getLayoutResource() {
        return R.layout.activity_income;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


}
