/*
 * Caches the photo, user name, time and content container of a collection entry, found once by id
 * in bind so the entry can be refilled without repeated searches.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.im.R;

public class CollectionHolder {
    public ImageView photo;           //头像
    public TextView userName;         //用户名称
    public TextView time;             //时间
    public LinearLayout content;      //内容容器

    public static CollectionHolder bind(View view) {
        CollectionHolder holder = new CollectionHolder();
        holder.photo = (ImageView) view.findViewById(R.id.view_collection_photo);
        holder.userName = (TextView) view.findViewById(R.id.view_collection_user_name);
        holder.time = (TextView) view.findViewById(R.id.view_collection_time);
        // The cast requires the content element to be a LinearLayout or a subclass, else bind
        // throws ClassCastException.
        holder.content = (LinearLayout) view.findViewById(R.id.view_collection_content);
        return holder;
    }
}
