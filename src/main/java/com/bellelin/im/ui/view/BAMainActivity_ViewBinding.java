/*
 * Connects BAMainActivity's nine view fields and four tab containers to a view tree. The
 * constructor looks up each id in the source, stores the typed views in the target and routes each
 * tab container's click to target.onClick through a debouncing listener. unbind reverses this by
 * clearing the fields and listeners, and only the first call succeeds.
 */
package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.im.R;

public class BAMainActivity_ViewBinding<T extends BAMainActivity> implements Unbinder {
  protected T target;

  /**
   * The tab containers are kept so unbind can detach their click listeners.
   */
  private View viewNavMessage;

  private View viewNavContacts;

  private View viewNavApp;

  private View viewNavSelf;

  public BAMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view has another type.
    target.tvNavMessage = Utils.findRequiredViewAsType(source, R.id.tv_nav_message, "field 'tvNavMessage'", TextView.class);
    target.tvMsgPoint = Utils.findRequiredViewAsType(source, R.id.tv_msg_point, "field 'tvMsgPoint'", TextView.class);
    target.tvNavContacts = Utils.findRequiredViewAsType(source, R.id.tv_nav_contacts, "field 'tvNavContacts'", TextView.class);
    target.tvContactsPoint = Utils.findRequiredViewAsType(source, R.id.tv_contacts_point, "field 'tvContactsPoint'", TextView.class);
    target.tvNavApp = Utils.findRequiredViewAsType(source, R.id.tv_nav_app, "field 'tvNavApp'", TextView.class);
    target.tvAppPoint = Utils.findRequiredViewAsType(source, R.id.tv_app_point, "field 'tvAppPoint'", TextView.class);
    target.tvNavSelf = Utils.findRequiredViewAsType(source, R.id.tv_nav_self, "field 'tvNavSelf'", TextView.class);
    target.tvSelfPoint = Utils.findRequiredViewAsType(source, R.id.tv_self_point, "field 'tvSelfPoint'", TextView.class);
    target.llBottomView = Utils.findRequiredViewAsType(source, R.id.ll_bottom_view, "field 'llBottomView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_nav_message, "method 'onClick'");
    viewNavMessage = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so
    // rapid taps do not run two tab switches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nav_contacts, "method 'onClick'");
    viewNavContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nav_app, "method 'onClick'");
    viewNavApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nav_self, "method 'onClick'");
    viewNavSelf = view;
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
    // this.target is cleared at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNavMessage = null;
    target.tvMsgPoint = null;
    target.tvNavContacts = null;
    target.tvContactsPoint = null;
    target.tvNavApp = null;
    target.tvAppPoint = null;
    target.tvNavSelf = null;
    target.tvSelfPoint = null;
    target.llBottomView = null;

    // Listeners are removed so the container views hold no reference back to the activity after
    // unbinding.
    viewNavMessage.setOnClickListener(null);
    viewNavMessage = null;
    viewNavContacts.setOnClickListener(null);
    viewNavContacts = null;
    viewNavApp.setOnClickListener(null);
    viewNavApp = null;
    viewNavSelf.setOnClickListener(null);
    viewNavSelf = null;

    // Cleared last; this null value is the sign the check at the top of unbind reads.
    this.target = null;
  }
}
