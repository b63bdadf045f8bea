/*
 * Holds the name text and icon of one row in a friend-group selection list, found once by init
 * from the row view.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class BAFriendGroupSelectHolder {
    public TextView name;
    public ImageView icon;

    public static BAFriendGroupSelectHolder init(View view) {
        BAFriendGroupSelectHolder holder = new BAFriendGroupSelectHolder();
        holder.name = (TextView) view.findViewById(R.id.tv_item_name);
        holder.icon = (ImageView) view.findViewById(R.id.iv_item_icon);
        return holder;
    }
}
