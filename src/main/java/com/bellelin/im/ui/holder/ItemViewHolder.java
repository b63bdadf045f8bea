/*
 * Wraps a generic row view and caches its name, info and icon children, found by id in the
 * constructor. The row itself is kept in itemView so callers can reach it alongside its children.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class ItemViewHolder {

    public View itemView;
    public TextView name;
    public TextView info;
    public ImageView icon;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
        name = (TextView) itemView.findViewById(R.id.tv_item_name);
        info = (TextView) itemView.findViewById(R.id.tv_item_info);
        icon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
    }

}
