/*
 * Supplies fragment_screen_all as the layout to BaseFragment and does no data setup or view lookup
 * of its own.
 */
package com.zenvobex.paper.fragment;

import android.view.View;

import com.zenvobex.paper.R;

//全屏
public class ScreenAllFragment extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_screen_all;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void findViewById(View rootView) {

    }

}
