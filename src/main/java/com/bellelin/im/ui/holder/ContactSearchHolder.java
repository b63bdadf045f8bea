/*
 * RecyclerView holder that looks up two groups of ids in one item view: the item ids and the
 * recent ids, plus a separator line. Any id the inflated layout does not contain leaves its field
 * null. Code binding a row should only touch the fields whose ids that row's layout provides.
 */
package com.bellelin.im.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class ContactSearchHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView name;
    public TextView subName;
    public TextView nameInfo;
    public TextView info;
    public ImageView funIcon;

    public TextView time;
    public TextView recentSubName;
    public ImageView recentPhoto;
    public ImageView recentTop;
    public TextView recentName;
    public TextView recentPoint;
    public ImageView searchLine;

    public ContactSearchHolder(View itemView) {
        super(itemView);
        // First group: the same item ids that ContactHolder uses, except the name tag and divider.
        image = (ImageView) itemView.findViewById(R.id.iv_item_image);
        name = (TextView) itemView.findViewById(R.id.tv_item_name);
        nameInfo = (TextView) itemView.findViewById(R.id.tv_item_name_info);
        subName = (TextView) itemView.findViewById(R.id.tv_item_sub_name);
        info = (TextView) itemView.findViewById(R.id.tv_item_info);
        funIcon = (ImageView) itemView.findViewById(R.id.iv_item_fun);

        // Second group: the same recent ids that RecentHolder uses, except its name tag.
        time = (TextView) itemView.findViewById(R.id.tv_recent_time);
        recentSubName = (TextView) itemView.findViewById(R.id.tv_recent_sub_name);
        recentPhoto = (ImageView) itemView.findViewById(R.id.iv_recent_photo);
        recentTop = (ImageView) itemView.findViewById(R.id.iv_recent_top);
        recentName = (TextView) itemView.findViewById(R.id.tv_recent_name);
        recentPoint = (TextView) itemView.findViewById(R.id.tv_recent_point);

        // The separator is looked up whichever group the layout carries, so it may be the only
        // non-null field besides one group.
        searchLine = (ImageView) itemView.findViewById(R.id.iv_serch_line);
    }
}
