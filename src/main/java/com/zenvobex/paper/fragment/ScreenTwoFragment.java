/*
 * Supplies fragment_screen_two as the layout to BaseFragment, with empty data setup and view
 * lookup hooks.
 */
package com.zenvobex.paper.fragment;

import android.view.View;

import com.zenvobex.paper.R;

/**
 * 二分屏
 */
public class ScreenTwoFragment extends BaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_screen_two;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void findViewById(View rootView) {

    }
}
