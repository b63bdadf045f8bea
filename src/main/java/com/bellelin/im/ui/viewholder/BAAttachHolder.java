/*
 * Looks up an attachment row's title text and underline once through init, so callers can reuse
 * both views without searching again.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bellelin.im.R;

public class BAAttachHolder {

    public TextView type;
    public View underLine;

    public static BAAttachHolder init(View parent) {
        BAAttachHolder holder = new BAAttachHolder();
        holder.type = (TextView) parent.findViewById(R.id.iv_attach_title);
        holder.underLine = parent.findViewById(R.id.iv_attach_underline);
        return holder;
    }
}
