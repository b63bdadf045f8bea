/*
 * Hosts the personal going-out (外出) lists as three tabs, 待办, 在办 and 已办, each a GoOutFragment given
 * an int "flag" of 1, 2 or 3. Setup builds the title bar, then the fragments, then the pager and
 * tab strip. A 1-based copy of the selected tab is passed to the search screen. Unlike
 * ForgetActivity, the apply screen is started for a result under REQUESTCODE, though
 * onActivityResult here only defers to the base class.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.content.Intent;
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
import com.zenvobex.wzproject.work.ui.fragment.GoOutFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人外出
 */
public class GoOutActivity extends BaseActivity {
    /**
     * Tab names in page order; the index plus one equals each fragment's flag.
     */
    public static final String[] TITLES = {"待办", "在办", "已办"};
    /**
     * Request code for the apply screen; its result comes back to onActivityResult, which only
     * calls super.
     */
    public static final int REQUESTCODE = 100;

    private PagerSlidingTabStrip mTab;
    private ViewPager mViewpager;
    /**
     * Filled by initFragment in TITLES order and handed to the adapter.
     */
    private List<Fragment> pages = new ArrayList<Fragment>();

    private Fragment mPendingFragment;              //待办的界面
    private Fragment mDoingFragment;                //在办的界面
    private Fragment mSolveFragment;                //已办的界面

    private FragmentViewpagerAdapter mViewpagerAdapter;

    private int positions = 1;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_income;
    }

    @Override
    protected void initViewAndEvents() {
        initTitle();
        initFragment();
        initView();
    }

    /**
     * Each fragment is guarded by a null check, but pages is added to without clearing, so calling
     * this twice would list six fragments.
     */
    private void initFragment() {
        if (mPendingFragment == null) {
            mPendingFragment = new GoOutFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            mPendingFragment.setArguments(bundle);
        }
        if (mDoingFragment == null) {
            mDoingFragment = new GoOutFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 2);
            mDoingFragment.setArguments(bundle);
        }
        if (mSolveFragment == null) {
            mSolveFragment = new GoOutFragment();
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
        // Opens on the first tab, which agrees with positions starting at 1.
        mViewpager.setCurrentItem(0);
        mTab.setViewPager(mViewpager);

        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page index to a 1-based number: the middle tab, index 1,
                // gives 2.
                positions = position + 1;
                Log.i("当前位置为", "" + positions);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitle() {
        titleName.setText("个人外出");
        titleRightFun1.setText(getString(R.string.apply));
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("888888", "&&&&&&");
                try {
                    // Looked up by name at run time; if the class is missing, the stack trace is
                    // only printed. It is started with flag "0" and a null item, under
                    // REQUESTCODE.
                    Class cla = Class.forName("com.bellelin.im.personSelectActivity.OutgoingApplyActivity");
                    IntentUtils.switchActivity(GoOutActivity.this, cla, "flag", "0", "item", null, REQUESTCODE);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        titleRightFun2.setVisibility(View.VISIBLE);
        titleRightFun2.setCompoundDrawables(ImageUtil.getBoundedDrawable(this, R.drawable.icon_search), null, null, null);
        titleRightFun2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("888888", "&&&&&&");
                Bundle bundle = new Bundle();
                bundle.putInt("position", positions);
                // Sends tag 3 where ForgetActivity sends 1, with the current tab as position.
                bundle.putInt("tag", 3);
                IntentUtils.switchActivity(GoOutActivity.this, LeaveSearchActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the base handling runs; no result from the apply screen is acted on here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
