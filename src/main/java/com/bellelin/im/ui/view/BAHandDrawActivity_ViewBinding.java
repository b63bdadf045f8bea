package com.bellelin.im.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.im.R;

/**
 * Sends clicks on the save, send, undo and pen buttons to BAHandDrawActivity.onClick.
 */
public class BAHandDrawActivity_ViewBinding<T extends BAHandDrawActivity> implements Unbinder {
    protected T target;
    private View view_save_result;
    private View view_send_result;
    private View view_undo_path;
    private View view_pen;

    public BAHandDrawActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.save_result, "method 'onClick'");
        view_save_result = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_result, "method 'onClick'");
        view_send_result = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.undo_path, "method 'onClick'");
        view_undo_path = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pen, "method 'onClick'");
        view_pen = view;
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

        view_save_result.setOnClickListener(null);
        view_save_result = null;
        view_send_result.setOnClickListener(null);
        view_send_result = null;
        view_undo_path.setOnClickListener(null);
        view_undo_path = null;
        view_pen.setOnClickListener(null);
        view_pen = null;

        this.target = null;
    }
}
