/*
 * Butter Knife view binder for BAMassMsgListActivity. The constructor looks up the required list
 * view in the source view and stores it in the activity's field. unbind clears that field and the
 * target, and throws if it is called a second time.
 */
package com.bellelin.im.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellelin.im.R;

public class BAMassMsgListActivity_ViewBinding<T extends BAMassMsgListActivity> implements Unbinder {
  protected T target;

  public BAMassMsgListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.massMsgListView = Utils.findRequiredViewAsType(source, R.id.mass_msg_list_view, "field 'massMsgListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.massMsgListView = null;

    this.target = null;
  }
}
