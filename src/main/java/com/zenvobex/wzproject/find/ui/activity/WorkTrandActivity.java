/*
 * Shows the work-trend lists as three swipeable tabs, "待办", "在办" and "已办". Each tab is a
 * MessageTrandFragment whose "flag" argument is 1, 2 or 3 in the same order, and the tab strip is
 * bound to the ViewPager that pages through them.
 */
package com.zenvobex.wzproject.find.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.widget.PagerSlidingTabStrip;
import com.zenvobex.wzproject.work.adapter.FragmentViewpagerAdapter;
import com.zenvobex.wzproject.work.ui.fragment.MessageTrandFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkTrandActivity extends BaseActivity {
	private PagerSlidingTabStrip mTab;
	private ViewPager mViewpager;
	private List<Fragment> pages = new ArrayList<Fragment>();
	private FragmentViewpagerAdapter mViewpagerAdapter;
	public static final String[] TITLES = {"待办", "在办", "已办"};
	/**
	 * The 1-based number of the selected tab, so it matches the fragments' flag values; 1 matches
	 * the initial item 0.
	 */
	private int positions = 1;

	private Fragment mPendingFragment;
	private Fragment mDoingFragment;
	private Fragment mSolveFragment;

	@Override
	protected void initViewAndEvents() {
		initTitle();
		initFragment();
		initView();
	}

	private void initFragment() {
		// Each fragment is built only while its field is null, and its flag argument tells it
		// which list to load.
		if (mPendingFragment == null) {
			mPendingFragment = new MessageTrandFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 1);
			mPendingFragment.setArguments(bundle);
		}
		if (mDoingFragment == null) {
			mDoingFragment = new MessageTrandFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 2);
			mDoingFragment.setArguments(bundle);
		}
		if (mSolveFragment == null) {
			mSolveFragment = new MessageTrandFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 3);
			mSolveFragment.setArguments(bundle);
		}
		// The add order must match TITLES, because the adapter pairs pages and titles by index;
		// calling this again would append duplicates.
		pages.add(mPendingFragment);
		pages.add(mDoingFragment);
		pages.add(mSolveFragment);
	}

	private void initView() {
		mTab = (PagerSlidingTabStrip) findViewById(R.id.pagerTab);
		mViewpager = (ViewPager) findViewById(R.id.viewpager);
		// The pages must already be filled, which initViewAndEvents ensures by calling
		// initFragment before initView.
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
				// Turns the 0-based page index into the 1-based flag numbering; for example, the
				// "已办" page at index 2 gives 3.
				positions = position + 1;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initTitle() {
		titleName.setText("工作动态");
		titleRightFun1.setVisibility(View.GONE);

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
