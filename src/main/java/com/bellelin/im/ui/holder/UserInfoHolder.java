/*
 * Wraps a user info row view and caches its photo, the layout grouping the name and subname, both
 * texts and a right-side icon, all found by id in the constructor. The row itself stays reachable
 * through itemView.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.im.R;

public class UserInfoHolder {
    public View itemView;
    public ImageView photo;
    public LinearLayout nameSubLayout;
    public TextView name;
    public TextView subname;
    public ImageView rightIcon;

    public UserInfoHolder(View itemView) {
        this.itemView = itemView;
        photo = (ImageView) itemView.findViewById(R.id.iv_user_photo);
        // The cast needs ll_user_name_subname to be a LinearLayout, or construction throws
        // ClassCastException.
        nameSubLayout = (LinearLayout) itemView.findViewById(R.id.ll_user_name_subname);
        name = (TextView) itemView.findViewById(R.id.tv_user_name);
        subname = (TextView) itemView.findViewById(R.id.tv_user_subname);
        rightIcon = (ImageView) itemView.findViewById(R.id.iv_user_base_info_right_icon);
    }
}
