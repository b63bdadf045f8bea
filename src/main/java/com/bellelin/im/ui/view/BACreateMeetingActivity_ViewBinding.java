/*
 * Binds BACreateMeetingActivity's annotated view fields for ButterKnife. The constructor looks
 * each view up by ID in the given root and casts it to the field's type; unbind clears the fields
 * again. The fields are usable only after binding, and unbind may run once.
 */
package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.im.R;
import com.bellelin.im.ui.widget.BAClearEditText;

public class BACreateMeetingActivity_ViewBinding<T extends BACreateMeetingActivity> implements Unbinder {
  protected T target;

  public BACreateMeetingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the ID is absent from the layout, so a
    // layout mismatch fails at bind time.
    target.etMeetingTopic = Utils.findRequiredViewAsType(source, R.id.et_meeting_topic, "field 'etMeetingTopic'", BAClearEditText.class);
    target.tvMeetingTime = Utils.findRequiredViewAsType(source, R.id.tv_meeting_time, "field 'tvMeetingTime'", TextView.class);
    target.tvMeetingMembers = Utils.findRequiredViewAsType(source, R.id.tv_meeting_members, "field 'tvMeetingMembers'", TextView.class);
    target.tvMeetingSelect = Utils.findRequiredViewAsType(source, R.id.tv_meeting_select, "field 'tvMeetingSelect'", TextView.class);
    target.btnMeetingCreate = Utils.findRequiredViewAsType(source, R.id.btn_meeting_create, "field 'btnMeetingCreate'", Button.class);
    target.tvMeetText = Utils.findRequiredViewAsType(source, R.id.tv_im_meet_or_live, "field 'tvMeetText'", TextView.class);
    target.tvMeetingMemberText = Utils.findRequiredViewAsType(source, R.id.tv_meeting_member_text, "field 'tvMeetingMemberText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etMeetingTopic = null;
    target.tvMeetingTime = null;
    target.tvMeetingMembers = null;
    target.tvMeetingSelect = null;
    target.btnMeetingCreate = null;
    target.tvMeetText = null;
    target.tvMeetingMemberText = null;

    this.target = null;
  }
}
