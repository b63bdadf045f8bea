/*
 * Caches the views of one attachment row for a RecyclerView adapter. The constructor searches the
 * item view once and stores the image, name, sender text, time, underline, image tag and divider
 * line, so each rebind reuses these references.
 */
package com.bellelin.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class BAAttachMsgHolder extends RecyclerView.ViewHolder {
    public ImageView itemImage;
    public TextView itemName;
    public TextView itemFromName;
    public TextView itemTime;
    public ImageView itemUnderLine;
    public ImageView itemImageTag;
    public View itemLine;

    /**
     * findViewById returns null for any id missing from the inflated item layout, so that field
     * stays null instead of failing here.
     */
    public BAAttachMsgHolder(View itemView) {
        super(itemView);
        this.itemImage = (ImageView) itemView.findViewById(R.id.iv_attach_item_image);
        this.itemName = (TextView) itemView.findViewById(R.id.tv_attach_item_name);
        this.itemFromName = (TextView) itemView.findViewById(R.id.tv_attach_item_right_info);
        this.itemTime = (TextView) itemView.findViewById(R.id.tv_attach_item_time);
        this.itemUnderLine = (ImageView) itemView.findViewById(R.id.underline);
        this.itemImageTag = (ImageView) itemView.findViewById(R.id.iv_attach_image);
        this.itemLine = itemView.findViewById(R.id.iv_attach_line);
    }

}
