/*
 * Caches a friend invitation row's photo, name, description and action button, found once by init.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class BAFriendInviteHolder {
  public ImageView photo;
  public TextView name;
  public TextView desc;
  public Button btn;

  /**
   * Static and final, so every holder shares the same label text; init itself never applies it.
   */
  public static final String tag = "验证信息: ";

  public static BAFriendInviteHolder init(View view) {
    BAFriendInviteHolder holder = new BAFriendInviteHolder();
    holder.photo = (ImageView) view.findViewById(R.id.invite_photo);
    holder.name = (TextView) view.findViewById(R.id.invite_name);
    holder.desc = (TextView) view.findViewById(R.id.invite_info);
    holder.btn = (Button) view.findViewById(R.id.invite_btn);
    return holder;
  }
}
