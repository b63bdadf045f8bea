/*
 * Hosts the personal missed-sign-in (忘签) lists as three swipeable tabs, 待办, 在办 and 已办, each a
 * ForgetFragment told which list it is by an int "flag" argument of 1, 2 or 3. initViewAndEvents
 * builds the title bar first, then the fragments, then the pager and tab strip that show them. The
 * selected tab is kept as a 1-based number that the search button hands on. The apply button opens
 * the application screen by class name.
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
import com.zenvobex.wzproject.work.ui.fragment.ForgetFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人忘签
 */
public class ForgetActivity extends BaseActivity {

    /**
     * Tab titles in page order. The index plus one equals the "flag" given to each fragment, and
     * ForgetDetailActivity reads TITLES[flag - 1], so the order and the count of three must stay
     * in step with those flags.
     */
    public static final String[] TITLES = {"待办", "在办", "已办"};

    private PagerSlidingTabStrip mTab;
    private ViewPager mViewpager;
    /**
     * Fragments in the order the adapter shows them, matched index by index to TITLES.
     */
    private List<Fragment> pages = new ArrayList<Fragment>();

    private Fragment mPendingFragment;              //待办的界面
    private Fragment mDoingFragment;                //在办的界面
    private Fragment mSolveFragment;                //已办的界面

    private FragmentViewpagerAdapter mViewpagerAdapter;

    /**
     * 1-based number of the selected tab, starting at 1 for the first page, so it uses the same
     * numbering as the fragment flags.
     */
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
     * Each fragment is created only if its field is still null, but pages is appended to without
     * being cleared, so a second call would add three more entries to the adapter's list.
     */
    private void initFragment() {
        if (mPendingFragment == null) {
            mPendingFragment = new ForgetFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            mPendingFragment.setArguments(bundle);
        }
        if (mDoingFragment == null) {
            mDoingFragment = new ForgetFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 2);
            mDoingFragment.setArguments(bundle);
        }
        if (mSolveFragment == null) {
            mSolveFragment = new ForgetFragment();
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
        // pages and TITLES are passed side by side and line up by index.
        mViewpagerAdapter = new FragmentViewpagerAdapter(pages, getSupportFragmentManager(), TITLES);
        mViewpager.setAdapter(mViewpagerAdapter);
        mViewpager.setCurrentItem(0);
        mTab.setViewPager(mViewpager);

        // The listener is set on the tab strip rather than on the pager, and only onPageSelected
        // does any work.
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page index to the 1-based flag numbering: selecting the
                // third page, index 2, sets positions to 3.
                positions = position + 1;
                Log.i("当前位置为", "" + positions);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitle() {
        titleName.setText("个人忘签");
        titleRightFun1.setText(getString(R.string.apply));
        titleRightFun1.setVisibility(View.VISIBLE);

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("888888", "&&&&&&");
                try {
                    // The apply screen is looked up by name at run time; if the class is absent
                    // the exception is only printed and the click does nothing. It is started with
                    // flag "0" and a null item, not for a result.
                    Class cla = Class.forName("com.bellelin.im.personSelectActivity.ForgetApplyActivity");
                    IntentUtils.switchActivity(ForgetActivity.this, cla, "flag", "0", "item", null);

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
                // Hands the current tab as position and tag 1 to the search screen; GoOutActivity
                // opens the same screen with tag 3.
                bundle.putInt("position", positions);
                bundle.putInt("tag", 1);
                IntentUtils.switchActivity(ForgetActivity.this, LeaveSearchActivity.class, bundle);
            }
        });
    }

}
