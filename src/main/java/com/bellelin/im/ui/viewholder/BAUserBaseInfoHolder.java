/*
 * Keeps a user info row together with the photo, name, sub-name, the layout holding both texts,
 * and a right-side icon. All are found once in the constructor, so callers can update the row or
 * its parts through one object.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.im.R;

public class BAUserBaseInfoHolder {

  public View parent;
  public ImageView userPhoto;
  public LinearLayout userNameASubName;
  public TextView userName;
  public TextView userSubName;
  public ImageView rightIcon;
  public BAUserBaseInfoHolder(View parent) {
      this.parent = parent;
      this.userPhoto = (ImageView) parent.findViewById(R.id.iv_user_photo);
      // The layout that wraps name and sub-name is kept separately so the pair can be handled as
      // one block.
      this.userNameASubName = (LinearLayout) parent.findViewById(R.id.ll_user_name_subname);
      this.userName = (TextView) parent.findViewById(R.id.tv_user_name);
      this.userSubName = (TextView) parent.findViewById(R.id.tv_user_subname);
      this.rightIcon = (ImageView) parent.findViewById(R.id.iv_user_base_info_right_icon);
  }
}
