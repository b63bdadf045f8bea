/*
 * Lists leave requests in three tabs, each a LeaveFragment whose "flag" argument is 1, 2 or 3 in
 * the order of TITLES. initFragment must run before initView, because the pager adapter is built
 * from the pages list it fills. The tab strip's page listener keeps positions as the selected
 * tab's 1-based index, and the search button passes that index to LeaveSearchActivity. The apply
 * button loads its target activity by class name at run time and opens it with flag "0" and a null
 * item.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.ImageUtil;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.PagerSlidingTabStrip;
import com.zenvobex.wzproject.work.adapter.FragmentViewpagerAdapter;
import com.zenvobex.wzproject.work.ui.fragment.LeaveFragment;

import java.util.ArrayList;
import java.util.List;

public class LeaveActivity extends BaseActivity {
    /**
     * The order of these tab titles must match the order in which initFragment adds pages, since
     * the adapter pairs them by index.
     */
    public static final String[] TITLES = {"待办", "在办", "已办"};

    private Fragment mPendingFragment;
    private Fragment mDoingFragment;
    private Fragment mSolveFragment;
    private List<Fragment> pages = new ArrayList<>();
    private PagerSlidingTabStrip mTab;
    private ViewPager mViewpager;
    private FragmentViewpagerAdapter mViewpagerAdapter;

    /**
     * 1-based index of the selected tab, matching each fragment's flag value; it starts at 1
     * because initView opens tab 0.
     */
    private int positions = 1;

    @Override
    protected void initViewAndEvents() {
        initTitle();
        initFragment();
        initView();
    }

    private void initFragment() {
        // Each fragment is only created if its field is still null, and each gets its own argument
        // Bundle with its flag.
        if (mPendingFragment == null) {
            mPendingFragment = new LeaveFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            mPendingFragment.setArguments(bundle);
        }
        if (mDoingFragment == null) {
            mDoingFragment = new LeaveFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 2);
            mDoingFragment.setArguments(bundle);
        }
        if (mSolveFragment == null) {
            mSolveFragment = new LeaveFragment();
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
        mViewpagerAdapter = new FragmentViewpagerAdapter(pages, getSupportFragmentManager(), TITLES);
        mViewpager.setAdapter(mViewpagerAdapter);
        mViewpager.setCurrentItem(0);
        mTab.setViewPager(mViewpager);
        // The listener goes on the tab strip instead of the ViewPager, so positions only changes
        // through the strip's page callbacks.
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the 0-based page to the 1-based flag, e.g. selecting the third tab
                // (position 2) stores 3.
                positions = position + 1;
                Log.i("当前位置为", positions + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void initTitle() {
        titleName.setText(getString(R.string.work_leave));
        titleRightFun1.setText(getString(R.string.apply));
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("888888", "&&&&&&");
                // Loads the class by name, so this compiles without a direct reference to it; if
                // the class is not found, the stack trace is printed and no screen opens.
                try {
                    Class c = Class.forName("com.bellelin.im.personSelectActivity.LeaveApplyActivity");
                    IntentUtils.switchActivity(LeaveActivity.this, c, "flag", "0", "item", null);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        titleRightFun2.setVisibility(View.VISIBLE);
        titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(LeaveActivity.this, R.drawable.icon_search), null, null, null);
        titleRightFun2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("888888", "&&&&&&");
                Bundle bundle = new Bundle();
                // Tells the search screen which tab was showing, using the same 1-based value as
                // the fragment flags.
                bundle.putInt("position", positions);
                bundle.putInt("tag", 2);

                IntentUtils.switchActivity(LeaveActivity.this, LeaveSearchActivity.class, bundle);
            }
        });

    }

    @Override
    public int getLayoutResource() {
        // This layout must provide the pagerTab and viewpager views that initView looks up.
        return R.layout.activity_income;
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
