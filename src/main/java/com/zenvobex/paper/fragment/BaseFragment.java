package com.zenvobex.paper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the control-box fragments: inflates getLayoutResource(), hands the view to
 * findViewById(View), then onInitData().
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        findViewById(view);
        onInitData();
        return view;
    }

    protected abstract int getLayoutResource();

    protected abstract void findViewById(View view);

    protected abstract void onInitData();
}
