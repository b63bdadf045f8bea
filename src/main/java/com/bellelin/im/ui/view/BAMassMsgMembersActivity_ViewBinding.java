/*
 * Butter Knife view binder for BAMassMsgMembersActivity. The constructor finds the required member
 * list view in the source view and stores it in the activity's field. unbind clears that field and
 * the target, and throws IllegalStateException if the bindings were already cleared.
 */
package com.bellelin.im.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellelin.im.R;

public class BAMassMsgMembersActivity_ViewBinding<T extends BAMassMsgMembersActivity> implements Unbinder {
  protected T target;

  public BAMassMsgMembersActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.massMsgMemberListView = Utils.findRequiredViewAsType(source, R.id.mass_msg_member_list_view, "field 'massMsgMemberListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.massMsgMemberListView = null;

    this.target = null;
  }
}
