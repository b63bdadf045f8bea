/*
 * Wraps one row view and caches its icon and name, found by id in the constructor. The row itself
 * is kept in itemView.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class SelfItemHolder {
    public View itemView;
    public ImageView icon;
    public TextView name;

    public SelfItemHolder(View itemView) {
        this.itemView = itemView;
        icon = (ImageView) itemView.findViewById(R.id.iv_self_item_icon);
        name = (TextView) itemView.findViewById(R.id.tv_self_item_name);
    }

}
