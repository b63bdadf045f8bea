/*
 * Connects the attachment detail screen's view fields to the views in a layout and later releases
 * them. The constructor looks up each required view by id in source, checks its type and stores it
 * on the target activity, and unbind clears those same fields. A missing id or a view of the wrong
 * type makes the lookup fail, and the quoted field name is used in the message. Each binding can
 * be unbound once.
 */
package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.im.R;

public class BAAttachDetailActivity_ViewBinding<T extends BAAttachDetailActivity> implements Unbinder {
  protected T target;

  public BAAttachDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string names the target field for the error raised when the view is absent or of
    // another type.
    target.ivAttachTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_attach_type_icon, "field 'ivAttachTypeIcon'", ImageView.class);
    target.tvAttachName = Utils.findRequiredViewAsType(source, R.id.tv_attach_name, "field 'tvAttachName'", TextView.class);
    target.tvAttachSize = Utils.findRequiredViewAsType(source, R.id.tv_attach_size, "field 'tvAttachSize'", TextView.class);
    target.tvAttachDetailInfo = Utils.findRequiredViewAsType(source, R.id.tv_attach_detail_info, "field 'tvAttachDetailInfo'", TextView.class);
    // This field is bound as an ImageView, so the layout's view with this id must be an image
    // view.
    target.tvStopBtn = Utils.findRequiredViewAsType(source, R.id.tv_stop_btn, "field 'tvStopBtn'", ImageView.class);
    target.tvProgressInfo = Utils.findRequiredViewAsType(source, R.id.tv_progress_info, "field 'tvProgressInfo'", TextView.class);
    target.pbProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress_bar, "field 'pbProgressBar'", ProgressBar.class);
    target.llProgressInfo = Utils.findRequiredViewAsType(source, R.id.ll_progress_info, "field 'llProgressInfo'", RelativeLayout.class);
    target.tvAttachStatus = Utils.findRequiredViewAsType(source, R.id.tv_attach_status, "field 'tvAttachStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views, so they are not kept past
    // unbinding.
    target.ivAttachTypeIcon = null;
    target.tvAttachName = null;
    target.tvAttachSize = null;
    target.tvAttachDetailInfo = null;
    target.tvStopBtn = null;
    target.tvProgressInfo = null;
    target.pbProgressBar = null;
    target.llProgressInfo = null;
    target.tvAttachStatus = null;

    this.target = null;
  }
}
