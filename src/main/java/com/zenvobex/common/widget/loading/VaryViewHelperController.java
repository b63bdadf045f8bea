package com.zenvobex.common.widget.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvobex.wzproject.R;

/**
 * Puts a loading, empty or error notice in the place of a view, and puts the view back
 * (after the "VaryViewHelper" of the Android base projects).
 */
public class VaryViewHelperController {
    private final View mView;
    private View mNotice;

    public VaryViewHelperController(View view) {
        mView = view;
    }

    public void showLoading(String msg) {
        show(true, msg, null);
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        show(false, msg, onClickListener);
    }

    public void showError(String msg, View.OnClickListener onClickListener) {
        show(false, msg, onClickListener);
    }

    /**
     * Shows the view again.
     */
    public void restore() {
        if (mNotice != null && mNotice.getParent() != null) {
            ViewGroup parent = (ViewGroup) mNotice.getParent();
            int index = parent.indexOfChild(mNotice);
            parent.removeView(mNotice);
            parent.addView(mView, index, mNotice.getLayoutParams());
        }
    }

    private void show(boolean loading, String msg, View.OnClickListener onClickListener) {
        if (mNotice == null) {
            mNotice = LayoutInflater.from(mView.getContext()).inflate(R.layout.work_base_vary, null);
        }
        ((ProgressBar) mNotice.findViewById(R.id.work_base_vary_progress)).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((TextView) mNotice.findViewById(R.id.work_base_vary_text)).setText(msg);
        mNotice.setOnClickListener(onClickListener);
        mNotice.setClickable(onClickListener != null);
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(mView);
            parent.removeView(mView);
            parent.addView(mNotice, index, mView.getLayoutParams());
        }
    }
}
