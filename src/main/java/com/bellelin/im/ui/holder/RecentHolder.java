/*
 * Caches the views of a recent-conversation row, found once by id in bind, so the row can be
 * refreshed without searching its tree.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class RecentHolder {


    public ImageView top;
    public ImageView photo;
    public TextView name;
    public TextView subName;
    public TextView time;
    public TextView point;
    public ImageView nameTag;

    public static RecentHolder bind(View view) {

        RecentHolder holder = new RecentHolder();
        // These ids match the recent ids that ContactSearchHolder looks up, so a layout built for
        // one can also be read by the other. nameTag, under im_recent_name_tag, is found only
        // here.
        holder.top = (ImageView) view.findViewById(R.id.iv_recent_top);
        holder.photo = (ImageView) view.findViewById(R.id.iv_recent_photo);
        holder.name = (TextView) view.findViewById(R.id.tv_recent_name);
        holder.nameTag = (ImageView) view.findViewById(R.id.im_recent_name_tag);
        holder.subName = (TextView) view.findViewById(R.id.tv_recent_sub_name);
        holder.time = (TextView) view.findViewById(R.id.tv_recent_time);
        holder.point = (TextView) view.findViewById(R.id.tv_recent_point);
        return holder;
    }


}
