/*
 * Caches the location text, title and icon of a chat location view, all found once by id in bind.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class LocationHolder {
    public TextView location;
    public TextView locTitle;
    public ImageView icon;

    public static LocationHolder bind(View view) {
        LocationHolder holder = new LocationHolder();
        holder.location = (TextView) view.findViewById(R.id.tv_chat_location);
        // Each cast must match the element type in the layout, or bind throws ClassCastException.
        holder.locTitle = (TextView) view.findViewById(R.id.iv_chat_loc_title);
        holder.icon = (ImageView) view.findViewById(R.id.iv_chat_loc_icon);
        return holder;
    }
}
