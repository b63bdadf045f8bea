/*
 * Connects BALoginNewActivity to its layout. The constructor finds the five required views by id,
 * casts them and stores them in the activity's fields, and gives btn_login a debouncing listener
 * that forwards to onClick. unbind reverses this by nulling the fields and the stored button
 * reference; a second call throws IllegalStateException.
 */
package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.im.R;
import com.bellelin.im.ui.widget.BAClearTextView;

public class BALoginNewActivity_ViewBinding<T extends BALoginNewActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the login button so unbind can detach its listener.
   */
  private View view2131755795;

  public BALoginNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.actAccount = Utils.findRequiredViewAsType(source, R.id.act_account, "field 'actAccount'", BAClearTextView.class);
    target.actPassword = Utils.findRequiredViewAsType(source, R.id.act_password, "field 'actPassword'", BAClearTextView.class);
    target.tv_Department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_Department'", TextView.class);
    target.re_Department = Utils.findRequiredViewAsType(source, R.id.re_department, "field 're_Department'", RelativeLayout.class);
    target.tv_forget_password = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tv_forget_password'", TextView.class);
    // The required-view lookups fail at bind time if a layout edit removes one of these ids.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view2131755795 = view;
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

    target.actAccount = null;
    target.actPassword = null;
    target.tv_Department = null;
    target.re_Department = null;
    target.tv_forget_password = null;

    view2131755795.setOnClickListener(null);
    view2131755795 = null;

    this.target = null;
  }
}
