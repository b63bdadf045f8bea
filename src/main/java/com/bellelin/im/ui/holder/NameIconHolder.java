/*
 * Caches a row's name text and icon, found by id in bind. It uses the same two ids as
 * ItemViewHolder but has no info text.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class NameIconHolder {
    public TextView name;
    public ImageView icon;

    public static NameIconHolder bind(View view) {
        NameIconHolder holder = new NameIconHolder();
        holder.name = (TextView) view.findViewById(R.id.tv_item_name);
        holder.icon = (ImageView) view.findViewById(R.id.iv_item_icon);
        return holder;
    }
}
