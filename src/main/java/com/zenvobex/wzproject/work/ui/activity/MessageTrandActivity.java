/*
 * Shows three tabs, each a MessageBbsFragment whose "flag" argument is 1, 2 or 3 in tab order,
 * paged with a ViewPager and a tab strip. initFragment must run before initView because the pager
 * adapter is built from the filled pages list. A title button opens MessageBBsAvtivity.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.PagerSlidingTabStrip;
import com.zenvobex.wzproject.work.adapter.FragmentViewpagerAdapter;
import com.zenvobex.wzproject.work.ui.fragment.MessageBbsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作动态
 */

public class MessageTrandActivity extends BaseActivity {

	/**
	 * The order must match the pages list, since the adapter pairs titles and fragments by index.
	 */
	public static final String[] TITLES = { "待办", "在办", "已办" };
	private List<Fragment> pages = new ArrayList<>();
	private ViewPager mViewpager; // 页卡内容
	private PagerSlidingTabStrip mTab;
	private FragmentViewpagerAdapter mViewpagerAdapter;
	private Fragment mPendingFragment;
	private Fragment mDoingFragment;
	private Fragment mSolveFragment;
	/**
	 * One-based tab number, equal to the selected fragment's flag. It starts at 1 to match tab 0,
	 * which initView selects.
	 */
	private int positions = 1;

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}
	@Override
	protected void initViewAndEvents() {

		initTitle();
		initFragment();
		initView();
	}

	private void initFragment() {

		// The null checks create each fragment only once per instance, but the adds below run on
		// every call, and each call appends three entries to pages.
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
		mViewpagerAdapter = new FragmentViewpagerAdapter(pages,
				getSupportFragmentManager(), TITLES);
		mViewpager.setAdapter(mViewpagerAdapter);
		mViewpager.setCurrentItem(0);
		// Bound after setAdapter, since the strip takes its tabs from the pager's adapter.
		mTab.setViewPager(mViewpager);
		mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Tab position 0 becomes 1 and position 2 becomes 3, matching the flag given to
				// that fragment.
				positions = position + 1;
				Log.i("当前位置为", positions + "");

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private void initTitle() {
		titleName.setText(getString(R.string.work_message_bbs));
		titleRightFun1.setText("已发公告");
		titleRightFun1.setVisibility(View.VISIBLE);
		titleRightFun1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i("888888", "&&&&&&");
				IntentUtils.switchActivity(MessageTrandActivity.this, MessageBBsAvtivity.class);
			}
		});

	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_income;
	}
}
