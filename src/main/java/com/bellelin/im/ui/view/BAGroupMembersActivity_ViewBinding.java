package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.im.R;

/**
 * Binds the member list of BAGroupMembersActivity.
 */
public class BAGroupMembersActivity_ViewBinding<T extends BAGroupMembersActivity> implements Unbinder {
    protected T target;

    public BAGroupMembersActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.lvMemberList = Utils.findRequiredViewAsType(source, R.id.lv_member_list, "field 'lvMemberList'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.lvMemberList = null;

        this.target = null;
    }
}
