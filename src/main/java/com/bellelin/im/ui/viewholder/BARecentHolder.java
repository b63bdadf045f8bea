/*
 * Caches the views of a recent-conversation row: photo, top marker, name with tag icon, sub-name,
 * time and point text. init fills them in one pass from the row view, and the holder is reused on
 * each rebind.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class BARecentHolder {
  public ImageView recentPhoto;
  public ImageView recentTop;
  public TextView recentName;
  public ImageView recentNameTag;
  public TextView recentSubName;
  public TextView recentTime;
  public TextView recentPoint;

  public static BARecentHolder init(View parent) {
    BARecentHolder holder = new BARecentHolder();
    // The lookups do not depend on each other, so their order does not matter; an id absent from
    // the layout leaves its field null.
    holder.recentTop = (ImageView) parent.findViewById(R.id.iv_recent_top);
    holder.recentPhoto = (ImageView) parent.findViewById(R.id.iv_recent_photo);
    holder.recentName = (TextView) parent.findViewById(R.id.tv_recent_name);
    holder.recentNameTag = (ImageView) parent.findViewById(R.id.im_recent_name_tag);
    holder.recentSubName = (TextView) parent.findViewById(R.id.tv_recent_sub_name);
    holder.recentTime = (TextView) parent.findViewById(R.id.tv_recent_time);
    holder.recentPoint = (TextView) parent.findViewById(R.id.tv_recent_point);
    return holder;
  }
}
