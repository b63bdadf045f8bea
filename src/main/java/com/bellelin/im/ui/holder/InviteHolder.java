/*
 * Caches the photo, name, info text and action button of an invite row. They are looked up once by
 * id in bind, so each row update skips the view search.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.im.R;

public class InviteHolder {
    public ImageView photo;
    public TextView name;
    public TextView info;
    public Button button;

    public static InviteHolder bind(View view) {
        InviteHolder holder = new InviteHolder();
        holder.photo = (ImageView) view.findViewById(R.id.invite_photo);
        holder.name = (TextView) view.findViewById(R.id.invite_name);
        holder.info = (TextView) view.findViewById(R.id.invite_info);
        // A layout element under this id that is not a Button makes the cast throw
        // ClassCastException.
        holder.button = (Button) view.findViewById(R.id.invite_btn);
        return holder;
    }
}
