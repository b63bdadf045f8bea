/*
 * Builds a sliding menu attached to the given activity, fills its left menu with a video
 * subscription fragment and its right menu with a conference settings fragment, and keeps the menu
 * and left fragment for later lookup. Both getters return null until setupSlidingMenu runs, and
 * each further call builds a new menu and new fragments, replacing the kept references.
 */
package com.dorraria.helpers;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tb.resource.ResourceIds;
import com.dorraria.fragments.SubscribeVideoFragment;
import com.dorraria.fragments.confset.ConfSetMainFragment;
import renmelio.facade.SdkManager;

/**
 * 滑动菜单及其管理类.
 * <p>
 * 管理滑动菜单对象的构建和获取.
 */
public class SlidingMenuManager {

    private SlidingMenu slidingMenu = null;         // 会议侧边滑动菜单.
    private SubscribeVideoFragment videoFragment = null; // 视频订阅窗.

    //////////////////////////////////////////////////////////
    // 公共方法接口.

    /**
     * 返回会议侧边滑动菜单.
     * @return  会议侧边滑动菜单对象.
     */
    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public SubscribeVideoFragment getVideoFragment() {
        return videoFragment;
    }

    /**
     * 设置滑动菜单.
     *
     * 创建滑动菜单及其左右两侧的 Fragment.
     *
     * @param activity   宿活动对象.
     * @param behindOff  隐出偏移.
     * @param sdk        会议接口.
     */
    public void setupSlidingMenu(Activity activity, int behindOff, SdkManager sdk) {
        slidingMenu = new SlidingMenu(activity);
        slidingMenu.setMode(2);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setBehindOffset(behindOff);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.attachToActivity(activity, 0);
        // The left layout must contain a view with id conf_sliding_frame, since the transaction
        // below places the fragment there.
        slidingMenu.setMenu(ResourceIds.Layout.tb_slidingmenu_fragment_left);
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();         //left
        videoFragment = new SubscribeVideoFragment();
        tx.replace(ResourceIds.Id.conf_sliding_frame, videoFragment);
        // commit only schedules the transaction, so videoFragment may not be attached yet when
        // this method returns.
        tx.commit();

        // 设置 right，填充更多对象
        slidingMenu.setSecondaryMenu(ResourceIds.Layout.tb_slidingmenu_fragment_right);
        FragmentTransaction rightTx = fm.beginTransaction();
        // The right fragment is not kept in a field; it can be found only through the
        // FragmentManager.
        ConfSetMainFragment rightFrag = new ConfSetMainFragment();
        rightTx.replace(ResourceIds.Id.conf_sliding_frame_right, rightFrag);
        rightTx.commit();
    }
}
