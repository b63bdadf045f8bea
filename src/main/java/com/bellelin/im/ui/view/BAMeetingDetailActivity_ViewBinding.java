package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.im.R;

/**
 * Binds the join and delete buttons of BAMeetingDetailActivity and routes their clicks to its
 * onClick.
 */
public class BAMeetingDetailActivity_ViewBinding<T extends BAMeetingDetailActivity> implements Unbinder {
  protected T target;
  private View joinView;
  private View deleteView;

  public BAMeetingDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.btn_meeting_join, "field 'btnMeetingJoin' and method 'onClick'");
    target.btnMeetingJoin = Utils.castView(view, R.id.btn_meeting_join, "field 'btnMeetingJoin'", Button.class);
    joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_meeting_delete, "field 'btnMeetingDelete' and method 'onClick'");
    target.btnMeetingDelete = Utils.castView(view, R.id.btn_meeting_delete, "field 'btnMeetingDelete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnMeetingJoin = null;
    target.btnMeetingDelete = null;
    joinView.setOnClickListener(null);
    joinView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}
