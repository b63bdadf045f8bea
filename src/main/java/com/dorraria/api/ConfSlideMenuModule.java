/*
 * Builds a sliding menu on both sides of an activity. The left side loads a SubscribeVideoFragment
 * and the right side a ConfSetMainFragment. Both getters return null until initSlideMenu has run.
 */
package com.dorraria.api;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tb.confmodulelibs.R;
import com.dorraria.fragments.SubscribeVideoFragment;
import com.dorraria.fragments.confset.ConfSetMainFragment;

import renmelio.sdk.RENMELIO;

/**
 * 会议侧滑菜单
 *
 */
public class ConfSlideMenuModule  {
    /**
     * 侧滑菜单
     */
    private SlidingMenu mslidingMenu = null;

    /* 左侧菜单的订阅视频界面  */
    private SubscribeVideoFragment subscribeVideoFragment = null;
    


    /**
     * 获取侧滑菜单
     */
    public  SlidingMenu getSlideMenu() {
        return mslidingMenu;
    }
    
    /**
     * 获取左滑列表布局显示
     */
    public SubscribeVideoFragment getSubscribeListFragment(){
        return subscribeVideoFragment;
    }
    
    /**
     * 初始化 左右滑动的的菜单
     */
    public void initSlideMenu(Activity activity, int behindOffset, RENMELIO mRENMELIO) {
        mslidingMenu = new SlidingMenu(activity);
        mslidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        mslidingMenu.setTouchModeAbove(2);//调整菜单界面的显示
        mslidingMenu.setFadeDegree(0.35f);
        mslidingMenu.setBehindOffset(behindOffset);
        // A scale of 0 keeps the menu still while the content slides over it.
        mslidingMenu.setBehindScrollScale(0);
        mslidingMenu.attachToActivity(activity, 0);
        mslidingMenu.setMenu(R.layout.tb_slidingmenu_fragment_left); // 左侧-0
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ftLeft = fm.beginTransaction();
        subscribeVideoFragment =  new SubscribeVideoFragment();
        ftLeft.replace(R.id.conf_sliding_frame, subscribeVideoFragment); // 加载左侧菜单
        // Both commits are asynchronous, so the fragments may not be attached yet when this method
        // returns.
        ftLeft.commit();

        mslidingMenu.setSecondaryMenu(R.layout.tb_slidingmenu_fragment_right);// 右侧-1
        FragmentTransaction ftRight = fm.beginTransaction();
        ConfSetMainFragment addCallFragment = new ConfSetMainFragment();
        ftRight.replace(R.id.conf_sliding_frame_right, addCallFragment);// 加载右侧菜单
        ftRight.commit();
    }
}
