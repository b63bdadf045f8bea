/*
 * Supplies fragment_out_system as the layout to BaseFragment, with empty data setup and view
 * lookup hooks.
 */
package com.zenvobex.paper.fragment;

import android.view.View;

import com.zenvobex.paper.R;

/**
 * 系统
 */
public class SystemFragment extends BaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_out_system;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void findViewById(View rootView) {

    }
}
