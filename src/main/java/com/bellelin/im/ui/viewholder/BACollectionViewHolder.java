/*
 * Holds a collected item's photo, sender name, time and content container. init finds them once so
 * a row can be rebound without new lookups.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.im.R;

public class BACollectionViewHolder {
  public ImageView photo;
  public TextView userName;
  public TextView time;
  public LinearLayout layout;

  /**
   * Each field is null if the given view has no child with that id.
   */
  public static BACollectionViewHolder init(View view) {
    BACollectionViewHolder holder = new BACollectionViewHolder();
    holder.photo = (ImageView) view.findViewById(R.id.view_collection_photo);
    holder.userName = (TextView) view.findViewById(R.id.view_collection_user_name);
    holder.time = (TextView) view.findViewById(R.id.view_collection_time);
    holder.layout = (LinearLayout) view.findViewById(R.id.view_collection_content);
    return holder;
  }
}
