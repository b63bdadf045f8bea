/*
 * Shows income work items under four header rows, each pairing a text label with an underline
 * view, above one fragment container. A click on a row recolors all four headers, so the chosen
 * one has blue text and a blue underline and the rest have gray text and a white underline. It
 * then builds a new fragment of the matching type with an int "flag" argument and swaps it into
 * R.id.framelayout. The fourth row is shown only when a stored user setting reads "true". The
 * first row's fragment is loaded when the screen is set up.
 */
package com.zenvobex.wzproject.work.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class IncomeNewActivity extends BaseActivity implements View.OnClickListener{
    private PagerSlidingTabStrip mTab;
    private ViewPager mViewpager;
    private List<Fragment> pages = new ArrayList<>();
    private FragmentViewpagerAdapter mViewpagerAdapter;
    private final String[] TITLES = { "待办", "在办", "已办", "全部"};

    private RelativeLayout mRe_todo;
    private RelativeLayout mRe_todoing;
    private RelativeLayout mRe_solve;
    private RelativeLayout mRe_all;

    private TextView mTv_todo;
    private TextView mTv_todoing;
    private TextView mTv_solve;
    private TextView mTv_all;

    private View mV_todo;
    private View mV_todoing;
    private View mV_solve;
    private View mV_all;
    private Fragment mPendingFragment;//待办
    private Fragment mDoingFragment;//在办
    private Fragment mSolveFragment;//已办
    private Fragment mAllFragment;//全部
    /**
     * Assigned only in initFragment and read by every replaceFragment call, so it must be set
     * before any header click reaches onClick.
     */
    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;
    private Fragment currentFragment;
    @Override
    protected void initViewAndEvents() {
        // initFragment runs last: it loads the first fragment, whose header initView has already
        // highlighted, and it sets the fragment manager that every later click needs.
        initTitle();
        initView();
        initFragment();

    }
    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        // Loads the same fragment type, with the same flag 1, as a click on the first row, so the
        // opening state matches that row being selected.
        mPendingFragment = new IncomeTodoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag",1);
        mPendingFragment.setArguments(bundle);
        replaceFragment(mPendingFragment);
    }

    private void initView() {
        mRe_todo = (RelativeLayout) findViewById(R.id.re_todo);
        mRe_todoing = (RelativeLayout) findViewById(R.id.re_todoing);
        mRe_solve = (RelativeLayout) findViewById(R.id.re_solve);
        mRe_all = (RelativeLayout) findViewById(R.id.re_all);

        mTv_todo = (TextView) findViewById(R.id.tv_todo);
        mTv_todoing = (TextView) findViewById(R.id.tv_todoing);
        mTv_solve = (TextView) findViewById(R.id.tv_solve);
        mTv_all = (TextView) findViewById(R.id.tv_all);

        mV_todo = (View)findViewById(R.id.v_todo);
        mV_todoing = (View)findViewById(R.id.v_todoing);
        mV_solve =(View) findViewById(R.id.v_solve);
        mV_all = (View)findViewById(R.id.v_all);

        mRe_todo.setOnClickListener(this);
        mRe_todoing.setOnClickListener(this);
        mRe_solve.setOnClickListener(this);
        mRe_all.setOnClickListener(this);
        // The setting is compared as the exact string "true"; any other value, such as "false" or
        // "TRUE", removes the fourth row from the layout with GONE, so that tab cannot be chosen.
        if(SharedpreUtil.getUserAllIncome(this).equals("true")){
            mRe_all.setVisibility(View.VISIBLE);

        }else{
            mRe_all.setVisibility(View.GONE);
        }
        // Only the first header is colored here; the other three keep their layout colors until a
        // click sets all four explicitly.
        mTv_todo.setTextColor(getResources().getColor(R.color.color_blue));
        mV_todo.setBackgroundColor(getResources().getColor(R.color.color_blue));

    }

    private void initTitle() {
        titleName.setText(getString(R.string.work_income));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_income_new;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each branch colors its own header blue and then resets the other three, so exactly one
        // header is blue after any click, whichever was chosen before.
        int id = view.getId();
        if(id == R.id.re_todo){
            mTv_todo.setTextColor(getResources().getColor(R.color.color_blue));
            mV_todo.setBackgroundColor(getResources().getColor(R.color.color_blue));

            mTv_todoing.setTextColor(getResources().getColor(R.color.color_gray));
            mV_todoing.setBackgroundColor(getResources().getColor(R.color.color_white));

            mTv_solve.setTextColor(getResources().getColor(R.color.color_gray));
            mV_solve.setBackgroundColor(getResources().getColor(R.color.color_white));

            mTv_all.setTextColor(getResources().getColor(R.color.color_gray));
            mV_all.setBackgroundColor(getResources().getColor(R.color.color_white));

            // A new fragment is built on every click, even on the row already selected, so
            // clicking the current row again replaces it with a fresh instance rather than reusing
            // the old one.
            mPendingFragment = new IncomeTodoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag",1);
            mPendingFragment.setArguments(bundle);
            replaceFragment(mPendingFragment);

        }else if(id == R.id.re_todoing){
            mTv_todoing.setTextColor(getResources().getColor(R.color.color_blue));
            mV_todoing.setBackgroundColor(getResources().getColor(R.color.color_blue));

            mTv_todo.setTextColor(getResources().getColor(R.color.color_gray));
            mV_todo.setBackgroundColor(getResources().getColor(R.color.color_white));

            mTv_solve.setTextColor(getResources().getColor(R.color.color_gray));
            mV_solve.setBackgroundColor(getResources().getColor(R.color.color_white));

            mTv_all.setTextColor(getResources().getColor(R.color.color_gray));
            mV_all.setBackgroundColor(getResources().getColor(R.color.color_white));

            mDoingFragment = new IncomeTodoingFragment();
            Bundle bundle = new Bundle();
            // Flags by row: the first row passes 1, this one 2, the third 3 and the fourth 0, so
            // each fragment type gets its own value.
            bundle.putInt("flag",2);
            mDoingFragment.setArguments(bundle);
            replaceFragment(mDoingFragment);
        }else if(id == R.id.re_solve){
            mTv_solve.setTextColor(getResources().getColor(R.color.color_blue));
            mV_solve.setBackgroundColor(getResources().getColor(R.color.color_blue));

            mTv_todo.setTextColor(getResources().getColor(R.color.color_gray));
            mV_todo.setBackgroundColor(getResources().getColor(R.color.color_white));

            mTv_todoing.setTextColor(getResources().getColor(R.color.color_gray));
            mV_todoing.setBackgroundColor(getResources().getColor(R.color.color_white));

            mTv_all.setTextColor(getResources().getColor(R.color.color_gray));
            mV_all.setBackgroundColor(getResources().getColor(R.color.color_white));

            mSolveFragment = new IncomeSolveFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("flag",3);
            mSolveFragment.setArguments(bundle);
            replaceFragment(mSolveFragment);
        }else if(id == R.id.re_all){
            mTv_all.setTextColor(getResources().getColor(R.color.color_blue));
            mV_all.setBackgroundColor(getResources().getColor(R.color.color_blue));

            mTv_todo.setTextColor(getResources().getColor(R.color.color_gray));
            mV_todo.setBackgroundColor(getResources().getColor(R.color.color_white));

            mTv_todoing.setTextColor(getResources().getColor(R.color.color_gray));
            mV_todoing.setBackgroundColor(getResources().getColor(R.color.color_white));

            mTv_solve.setTextColor(getResources().getColor(R.color.color_gray));
            mV_solve.setBackgroundColor(getResources().getColor(R.color.color_white));

            mAllFragment = new IncomeAllFragment();
            Bundle bundle = new Bundle();
            // The fourth row sends 0, not 4; the value given to each fragment comes from this
            // literal, not from the row's position.
            bundle.putInt("flag",0);
            mAllFragment.setArguments(bundle);

            replaceFragment(mAllFragment);
        }
    }

    private void replaceFragment(Fragment fragment){
        // A fresh transaction is begun for each swap, because a FragmentTransaction can be
        // committed only once.
        mTransaction = mFragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container before adding the new one, so only
        // one tab's fragment is attached at a time.
        mTransaction.replace(R.id.framelayout, fragment);
        // commit schedules the transaction rather than running it at once, so the new fragment is
        // attached a moment after this call returns.
        mTransaction.commit();
    }
}
