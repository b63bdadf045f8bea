/*
 * Keeps a row view together with the name, info text and icon found inside it, so callers can act
 * on the whole row and its parts through one object.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class BAItemBaseInfoHolder {
  public View parent;
  public TextView itemName;
  public TextView itemInfo;
  public ImageView itemIcon;

  public BAItemBaseInfoHolder(View parent) {
    this.parent = parent;
    this.itemName = (TextView) parent.findViewById(R.id.tv_item_name);
    this.itemInfo = (TextView) parent.findViewById(R.id.tv_item_info);
    this.itemIcon = (ImageView) parent.findViewById(R.id.iv_item_icon);
  }
}
