/*
 * Holds the views of one contact list row. They are looked up once by id in bind and returned as a
 * plain object that can be kept with the row, so refilling it avoids further tree searches.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class ContactHolder {

    public ImageView itemImage;
    public TextView name;
    public TextView subName;
    public TextView nameInfo;
    public ImageView nameTag;
    public TextView info;
    public ImageView funIcon;
    public ImageView divider;

    public static ContactHolder bind(View view) {
        ContactHolder holder = new ContactHolder();

        // Fields are assigned in a different order than declared, which has no effect because each
        // lookup is independent of the others.
        holder.itemImage = (ImageView) view.findViewById(R.id.iv_item_image);
        holder.name = (TextView) view.findViewById(R.id.tv_item_name);
        holder.nameTag = (ImageView) view.findViewById(R.id.im_contact_name_tag);
        holder.nameInfo = (TextView) view.findViewById(R.id.tv_item_name_info);
        holder.subName = (TextView) view.findViewById(R.id.tv_item_sub_name);
        holder.info = (TextView) view.findViewById(R.id.tv_item_info);
        holder.funIcon = (ImageView) view.findViewById(R.id.iv_item_fun);
        // divider is cast to ImageView, so the layout's divider element must be an image view or
        // bind fails.
        holder.divider = (ImageView) view.findViewById(R.id.iv_item_divider);
        return holder;
    }

}
