package com.zenvobex.wzproject.work.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.base.BaseActivity;
import com.zenvobex.wzproject.widget.PagerSlidingTabStrip;
import com.zenvobex.wzproject.work.adapter.FragmentViewpagerAdapter;
import com.zenvobex.wzproject.work.ui.fragment.MailOutReceiveFragment;
import com.zenvobex.wzproject.work.ui.fragment.MailOutSendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 外网邮箱：收件箱、发件箱两个标签页
 */
public class eMailOutActivity extends BaseActivity {
    private final String[] TITLES = {"收件箱", "发件箱"};
    private List<Fragment> pages = new ArrayList<>();

    @Override
    protected void initViewAndEvents() {
        titleName.setText("外网邮箱");
        pages.add(new MailOutReceiveFragment());
        pages.add(new MailOutSendFragment());
        PagerSlidingTabStrip mTab = (PagerSlidingTabStrip) findViewById(R.id.pagerTab);
        ViewPager mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mViewpager.setAdapter(new FragmentViewpagerAdapter(pages, getSupportFragmentManager(), TITLES));
        mViewpager.setCurrentItem(0);
        mTab.setViewPager(mViewpager);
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
