/*
 * Binds the ssid, address and port fields and the address and port rows of BALoginSettingActivity
 * to their views, and clears them again in unbind. Only these five fields are bound here; the
 * activity sets its title bar views itself.
 */
package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.im.R;
import com.bellelin.im.ui.widget.BAClearTextView;

public class BALoginSettingActivity_ViewBinding<T extends BALoginSettingActivity> implements Unbinder {
  protected T target;

  public BALoginSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.actSsid = Utils.findRequiredViewAsType(source, R.id.act_ssid, "field 'actSsid'", BAClearTextView.class);
    target.actAddress = Utils.findRequiredViewAsType(source, R.id.act_address, "field 'actAddress'", BAClearTextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", RelativeLayout.class);
    target.actPort = Utils.findRequiredViewAsType(source, R.id.act_port, "field 'actPort'", BAClearTextView.class);
    target.llPort = Utils.findRequiredViewAsType(source, R.id.ll_port, "field 'llPort'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actSsid = null;
    target.actAddress = null;
    target.llAddress = null;
    target.actPort = null;
    target.llPort = null;

    this.target = null;
  }
}
