/*
 * Shows a screen whose view is inflated from the im_fragment_app layout, not attached to the
 * container, with nothing else added to the base fragment.
 */
package com.bellelin.im.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellelin.im.R;

/**
 * the app fragment
 */
public class BAAppFragment extends BABaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_app, container, false);
    }

}
