/*
 * Wraps a phone entry row. The constructor keeps the row view and finds its name text and two
 * sub-info text lines, so they can be filled without new lookups.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.im.R;

public class BAPhoneHolder {
  public View parent;
  public TextView itemName;
  public TextView mItemSub1;
  public TextView mItemSub2;
  public LinearLayout userNameASubName;
  public ImageView userPhoto;

  public BAPhoneHolder(View parent) {
    this.parent = parent;
    this.itemName = (TextView) parent.findViewById(R.id.tv_item_name);
    this.mItemSub1 = (TextView) parent.findViewById(R.id.tv_item_info1);
    this.mItemSub2 = (TextView) parent.findViewById(R.id.tv_item_info2);
  }
}
