/*
 * Keeps a settings-style row view and its icon and name, found once in the constructor.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class BASelfItemHolder {
  public View parent;
  public ImageView itemIcon;
  public TextView itemName;

  public BASelfItemHolder(View parent) {
    this.parent = parent;
    this.itemIcon = (ImageView) parent.findViewById(R.id.iv_self_item_icon);
    this.itemName = (TextView) parent.findViewById(R.id.tv_self_item_name);
  }
}
