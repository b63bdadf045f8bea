/*
 * Connects BALoginActivity to its layout. The constructor looks up the avatar, account and
 * password views and assigns them to the target's fields. It also attaches debouncing click
 * listeners to the login and network-setting views, and these forward to target.onClick. unbind
 * reverses all of this and may be called only once.
 */
package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.im.R;
import com.bellelin.im.ui.widget.BAClearTextView;

public class BALoginActivity_ViewBinding<T extends BALoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept, with the network-setting view, so unbind can remove its listener.
   */
  private View viewBtnLogin;

  private View viewNetworkSetting;

  public BALoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing from the layout or has another type, and
    // the message names the field.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.actAccount = Utils.findRequiredViewAsType(source, R.id.act_account, "field 'actAccount'", BAClearTextView.class);
    target.actPassword = Utils.findRequiredViewAsType(source, R.id.act_password, "field 'actPassword'", BAClearTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_network_setting, "method 'onClick'");
    viewNetworkSetting = view;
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPhoto = null;
    target.actAccount = null;
    target.actPassword = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewNetworkSetting.setOnClickListener(null);
    viewNetworkSetting = null;

    this.target = null;
  }
}
