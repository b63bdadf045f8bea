/*
 * Shows outgoing documents as swipeable tabs. Each tab is an OutgoingFragment whose "flag"
 * argument tells it which list to show. initViewAndEvents sets the title, then builds the
 * fragments and the shared pages list, then hands that list to the pager adapter, so initFragment
 * has to run before initView. The flag 0 page is created and added only when
 * SharedpreUtil.getUserAllSend returns "true", and it is always placed last.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.widget.PagerSlidingTabStrip;
import com.zenvobex.wzproject.work.adapter.FragmentViewpagerAdapter;
import com.zenvobex.wzproject.work.ui.fragment.OutgoingFragment;

import java.util.ArrayList;
import java.util.List;

public class OutgoingActivity extends BaseActivity {
    /**
     * Tab labels read to-do, in progress, done and all; the adapter matches them to pages by
     * position, in the order initFragment adds them.
     */
    private final String[] TITLES = {"待办","在办","已办","全部"};

    private PagerSlidingTabStrip mTab;
    private ViewPager mViewpager;
    private FragmentViewpagerAdapter mViewpagerAdapter;
    private List<Fragment> pages = new ArrayList<>();
    private Fragment mAllFragment,mPendingFragment,mDoingFragment,mSolveFragment;

    @Override
    protected void initViewAndEvents() {

        initTitle();
        initFragment();
        initView();
    }
    private void initFragment() {
        if(SharedpreUtil.getUserAllSend(this).equals("true")) {
            if (mAllFragment == null) {
                mAllFragment = new OutgoingFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 0);
                mAllFragment.setArguments(bundle);
            }
        }
        if (mPendingFragment==null){
            mPendingFragment = new OutgoingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag",1);
            mPendingFragment.setArguments(bundle);
        }
        if (mDoingFragment==null){
            mDoingFragment = new OutgoingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag",2);
            mDoingFragment.setArguments(bundle);
        }
        if (mSolveFragment==null){
            mSolveFragment = new OutgoingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag",3);
            mSolveFragment.setArguments(bundle);
        }

        // Flags 1, 2 and 3 fill the first three positions and flag 0 the fourth, so each flag sits
        // under the title at the same index.
        pages.add(mPendingFragment);
        pages.add(mDoingFragment);
        pages.add(mSolveFragment);
        if(SharedpreUtil.getUserAllSend(this).equals("true")) {
            pages.add(mAllFragment);
        }
    }
    private void initView() {
        mTab = (PagerSlidingTabStrip) findViewById(R.id.pagerTab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mViewpagerAdapter = new FragmentViewpagerAdapter(pages, getSupportFragmentManager(),TITLES);
        mViewpager.setAdapter(mViewpagerAdapter);
        // Position 0 holds the flag 1 list, so the activity opens on it.
        mViewpager.setCurrentItem(0);
        mTab.setViewPager(mViewpager);
    }

    private void initTitle() {
        titleName.setText(getString(R.string.work_outgoing));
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
