/*
 * One RecyclerView holder covering two row kinds for search results. The item* fields use the same
 * ids as BAContactHolder, and the recent* fields use the same ids as BARecentHolder plus a
 * separator line. A single adapter can therefore inflate either layout and wrap it with this
 * class.
 */
package com.bellelin.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class BASearchViewHolder extends RecyclerView.ViewHolder {
    public ImageView itemImage;
    public TextView itemName;
    public TextView itemNameInfo;
    public TextView itemSubName;
    public TextView itemInfo;
    public ImageView itemFun;
    public TextView recentTime;
    public TextView recentSubName;
    public ImageView recentPhoto;
    public ImageView recentPhotoTop;
    public TextView recentName;
    public TextView recentPoint;
    public ImageView recentLine;

    /**
     * Every id is looked up on every item view, so whichever layout was inflated, the fields from
     * the other kind come back null. Binding code must use only the set that matches the row.
     */
    public BASearchViewHolder(View itemView) {
        super(itemView);
        this.itemImage = (ImageView) itemView.findViewById(R.id.iv_item_image);
        this.itemName = (TextView) itemView.findViewById(R.id.tv_item_name);
        this.itemNameInfo = (TextView) itemView.findViewById(R.id.tv_item_name_info);
        this.itemSubName = (TextView) itemView.findViewById(R.id.tv_item_sub_name);
        this.itemInfo = (TextView) itemView.findViewById(R.id.tv_item_info);
        this.itemFun = (ImageView) itemView.findViewById(R.id.iv_item_fun);

        // Recent-conversation views, same ids as BARecentHolder.
        this.recentTime = (TextView) itemView.findViewById(R.id.tv_recent_time);
        this.recentSubName = (TextView) itemView.findViewById(R.id.tv_recent_sub_name);
        this.recentPhoto = (ImageView) itemView.findViewById(R.id.iv_recent_photo);
        this.recentPhotoTop = (ImageView) itemView.findViewById(R.id.iv_recent_top);
        this.recentName = (TextView) itemView.findViewById(R.id.tv_recent_name);
        this.recentPoint = (TextView) itemView.findViewById(R.id.tv_recent_point);
        this.recentLine = (ImageView) itemView.findViewById(R.id.iv_serch_line);
    }

}
