/*
 * Caches the views of a contact list row: image, name with tag icon and extra name info, sub-name,
 * info text, function icon and divider. initHolder fills all eight from the row view in one pass,
 * and callers keep the holder to rebind the row without searching again.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class BAContactHolder {

  public ImageView itemImage;
  public TextView itemName;
  public ImageView itemNameTag;
  public TextView itemNameInfo;
  public TextView itemSubName;
  public TextView itemInfo;
  public ImageView itemFun;
  public ImageView itemDivider;


  /**
   * Returns a new, unbound holder; ids missing from parent leave the matching fields null.
   */
  public static BAContactHolder initHolder(View parent) {
    BAContactHolder holder = new BAContactHolder();
    holder.itemImage = (ImageView) parent.findViewById(R.id.iv_item_image);
    holder.itemName = (TextView) parent.findViewById(R.id.tv_item_name);
    holder.itemNameTag = (ImageView) parent.findViewById(R.id.im_contact_name_tag);
    holder.itemNameInfo = (TextView) parent.findViewById(R.id.tv_item_name_info);
    holder.itemSubName = (TextView) parent.findViewById(R.id.tv_item_sub_name);
    holder.itemInfo = (TextView) parent.findViewById(R.id.tv_item_info);
    holder.itemFun = (ImageView) parent.findViewById(R.id.iv_item_fun);
    holder.itemDivider = (ImageView) parent.findViewById(R.id.iv_item_divider);
    return holder;
  }

}
