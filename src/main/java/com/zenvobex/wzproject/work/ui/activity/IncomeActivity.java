/*
 * Hosts a tab strip and pager of incoming-document lists: to-do, in-progress and done, plus an
 * "all" list when the stored permission string is exactly "true". initFragment must run before
 * initView, because the adapter is built from the pages list it fills. Each fragment gets a "flag"
 * argument (1, 2 and 3, or 0 for "all"), which the fragments read to pick their list.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.widget.PagerSlidingTabStrip;
import com.zenvobex.wzproject.work.adapter.FragmentViewpagerAdapter;
import com.zenvobex.wzproject.work.ui.fragment.income.IncomeAllFragment;
import com.zenvobex.wzproject.work.ui.fragment.income.IncomeSolveFragment;
import com.zenvobex.wzproject.work.ui.fragment.income.IncomeTodoFragment;
import com.zenvobex.wzproject.work.ui.fragment.income.IncomeTodoingFragment;

import java.util.ArrayList;
import java.util.List;

public class IncomeActivity extends BaseActivity{
    private PagerSlidingTabStrip mTab;
    private ViewPager mViewpager;
    private FragmentViewpagerAdapter mViewpagerAdapter;

    /**
     * Titles follow the order in which pages are added, and the fourth belongs to the optional
     * "all" page.
     */
    private final String[] TITLES = { "待办", "在办","已办","全部"};
    private List<Fragment> pages= new ArrayList<Fragment>();

    private Fragment mPendingFragment;
    private Fragment mDoingFragment;
    private Fragment mSolveFragment;
    private Fragment mAllFragment;


    @Override
    protected void initViewAndEvents() {
        initTitle();
        initFragment();
        initView();
    }

    private void initFragment() {
        //有查看全部收文权限时显示全部Fragment，否则不显示
        if(SharedpreUtil.getUserAllIncome(this).equals("true")){
            // The null checks mean each fragment is built only once per activity instance.
            if(mAllFragment==null){
                mAllFragment=new IncomeAllFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("flag",0);
                mAllFragment.setArguments(bundle);
            }
        }

        if(mPendingFragment==null){
            mPendingFragment=new IncomeTodoFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("flag",1);
            mPendingFragment.setArguments(bundle);
        }
        if(mDoingFragment==null){
            mDoingFragment=new IncomeTodoingFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("flag",2);
            mDoingFragment.setArguments(bundle);
        }

        if(mSolveFragment==null){
            mSolveFragment=new IncomeSolveFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("flag",3);
            mSolveFragment.setArguments(bundle);
        }

        // The insertion order fixes tab positions 0 to 2.
        pages.add(mPendingFragment);
        pages.add(mDoingFragment);
        pages.add(mSolveFragment);

        // The permission is read a second time with the same test, so mAllFragment is added only
        // when it was created above.
        if(SharedpreUtil.getUserAllIncome(this).equals("true")){
            pages.add(mAllFragment);
        }
    }

    private void initView() {
        mTab = (PagerSlidingTabStrip) findViewById(R.id.pagerTab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mViewpagerAdapter = new FragmentViewpagerAdapter(pages,getSupportFragmentManager(),TITLES);
        mViewpager.setAdapter(mViewpagerAdapter);
        // The pager opens on the to-do tab.
        mViewpager.setCurrentItem(0);
        mTab.setViewPager(mViewpager);

        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected position is only logged, and nothing reloads on a tab change.
                Log.i("Income",""+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initTitle() {
        titleName.setText(getString(R.string.work_income));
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
