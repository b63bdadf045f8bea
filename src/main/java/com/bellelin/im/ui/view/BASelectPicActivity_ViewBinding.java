package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.im.R;

/**
 * Binds the default pictures and the chosen one of BASelectPicActivity; clicks on the pictures and the ensure button go to its onClick.
 */
public class BASelectPicActivity_ViewBinding<T extends BASelectPicActivity> implements Unbinder {
    protected T target;
    private View view_iv_default_pic_1;
    private View view_iv_default_pic_2;
    private View view_iv_default_pic_3;
    private View view_iv_default_pic_4;
    private View view_iv_default_pic_5;
    private View view_iv_default_pic_6;
    private View view_iv_default_pic_7;
    private View view_iv_default_pic_8;
    private View view_btn_ensure_btn;

    public BASelectPicActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.ivSelectedPic = Utils.findRequiredViewAsType(source, R.id.iv_selected_pic, "field 'ivSelectedPic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_default_pic_1, "field 'ivDefaultPic1' and method 'onClick'");
        target.ivDefaultPic1 = Utils.castView(view, R.id.iv_default_pic_1, "field 'ivDefaultPic1'", ImageView.class);
        view_iv_default_pic_1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_default_pic_2, "field 'ivDefaultPic2' and method 'onClick'");
        target.ivDefaultPic2 = Utils.castView(view, R.id.iv_default_pic_2, "field 'ivDefaultPic2'", ImageView.class);
        view_iv_default_pic_2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_default_pic_3, "field 'ivDefaultPic3' and method 'onClick'");
        target.ivDefaultPic3 = Utils.castView(view, R.id.iv_default_pic_3, "field 'ivDefaultPic3'", ImageView.class);
        view_iv_default_pic_3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_default_pic_4, "field 'ivDefaultPic4' and method 'onClick'");
        target.ivDefaultPic4 = Utils.castView(view, R.id.iv_default_pic_4, "field 'ivDefaultPic4'", ImageView.class);
        view_iv_default_pic_4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_default_pic_5, "field 'ivDefaultPic5' and method 'onClick'");
        target.ivDefaultPic5 = Utils.castView(view, R.id.iv_default_pic_5, "field 'ivDefaultPic5'", ImageView.class);
        view_iv_default_pic_5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_default_pic_6, "field 'ivDefaultPic6' and method 'onClick'");
        target.ivDefaultPic6 = Utils.castView(view, R.id.iv_default_pic_6, "field 'ivDefaultPic6'", ImageView.class);
        view_iv_default_pic_6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_default_pic_7, "field 'ivDefaultPic7' and method 'onClick'");
        target.ivDefaultPic7 = Utils.castView(view, R.id.iv_default_pic_7, "field 'ivDefaultPic7'", ImageView.class);
        view_iv_default_pic_7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_default_pic_8, "field 'ivDefaultPic8' and method 'onClick'");
        target.ivDefaultPic8 = Utils.castView(view, R.id.iv_default_pic_8, "field 'ivDefaultPic8'", ImageView.class);
        view_iv_default_pic_8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ensure_btn, "method 'onClick'");
        view_btn_ensure_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.ivDefaultPic1 = null;
        target.ivDefaultPic2 = null;
        target.ivDefaultPic3 = null;
        target.ivDefaultPic4 = null;
        target.ivDefaultPic5 = null;
        target.ivDefaultPic6 = null;
        target.ivDefaultPic7 = null;
        target.ivDefaultPic8 = null;
        target.ivSelectedPic = null;
        view_iv_default_pic_1.setOnClickListener(null);
        view_iv_default_pic_1 = null;
        view_iv_default_pic_2.setOnClickListener(null);
        view_iv_default_pic_2 = null;
        view_iv_default_pic_3.setOnClickListener(null);
        view_iv_default_pic_3 = null;
        view_iv_default_pic_4.setOnClickListener(null);
        view_iv_default_pic_4 = null;
        view_iv_default_pic_5.setOnClickListener(null);
        view_iv_default_pic_5 = null;
        view_iv_default_pic_6.setOnClickListener(null);
        view_iv_default_pic_6 = null;
        view_iv_default_pic_7.setOnClickListener(null);
        view_iv_default_pic_7 = null;
        view_iv_default_pic_8.setOnClickListener(null);
        view_iv_default_pic_8 = null;
        view_btn_ensure_btn.setOnClickListener(null);
        view_btn_ensure_btn = null;

        this.target = null;
    }
}
