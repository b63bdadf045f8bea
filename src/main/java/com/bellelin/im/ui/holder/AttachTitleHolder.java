/*
 * Caches a title row's text and divider views, found by id through the static bind factory rather
 * than a constructor.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.bellelin.im.R;

public class AttachTitleHolder {
    public TextView title;
    public View underline;

    public static AttachTitleHolder bind(View view) {
        AttachTitleHolder holder = new AttachTitleHolder();
        holder.title = (TextView) view.findViewById(R.id.iv_attach_title);
        // underline is kept as a plain View, so no cast constrains its type in the layout.
        holder.underline = view.findViewById(R.id.iv_attach_underline);
        return holder;
    }
}
