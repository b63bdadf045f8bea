/*
 * Holds the child views of one attachment list row for a RecyclerView. Each view is looked up once
 * by id when the holder is created, so later binds reuse these references instead of searching the
 * row's view tree again.
 */
package com.bellelin.im.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class AttachItemHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView name;
    public TextView rightInfo;
    public TextView time;
    public ImageView underline;
    public ImageView attachImage;
    public View line;

    /**
     * An id missing from the inflated row leaves its field null. An element of another type than
     * the cast throws ClassCastException here.
     */
    public AttachItemHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.iv_attach_item_image);
        name = (TextView) itemView.findViewById(R.id.tv_attach_item_name);
        rightInfo = (TextView) itemView.findViewById(R.id.tv_attach_item_right_info);
        time = (TextView) itemView.findViewById(R.id.tv_attach_item_time);
        underline = (ImageView) itemView.findViewById(R.id.underline);
        attachImage = (ImageView) itemView.findViewById(R.id.iv_attach_image);
        line = itemView.findViewById(R.id.iv_attach_line);
    }
}
