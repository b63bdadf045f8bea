/*
 * Binds six views of the group settings screen into the activity's fields by resource ID, and
 * clears those fields again on unbind.
 */
package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.im.R;

public class BAChatToGroupSettingsActivity_ViewBinding<T extends BAChatToGroupSettingsActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws when a view is missing or has another type; the quoted text
     * names the field in that error.
     */
    public BAChatToGroupSettingsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvAllMemberTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_members_title, "field 'tvAllMemberTitle'", TextView.class);
        target.tvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_group_member_count, "field 'tvGroupMemberCount'", TextView.class);
        target.tvExitGroup = Utils.findRequiredViewAsType(source, R.id.tv_exit_group, "field 'tvExitGroup'", TextView.class);
        target.llGroupMemberPhotos = Utils.findRequiredViewAsType(source, R.id.ll_group_member_photos, "field 'llGroupMemberPhotos'", LinearLayout.class);
        target.llGroupMembers = Utils.findRequiredViewAsType(source, R.id.ll_group_members, "field 'llGroupMembers'", LinearLayout.class);
        target.llOwnerFun = Utils.findRequiredViewAsType(source, R.id.ll_owner_fun, "field 'llOwnerFun'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvAllMemberTitle = null;
        target.tvGroupMemberCount = null;
        target.tvExitGroup = null;
        target.llGroupMemberPhotos = null;
        target.llGroupMembers = null;
        target.llOwnerFun = null;

        this.target = null;
    }
}
