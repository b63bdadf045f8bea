package com.bellelin.im.ui.widget;

import android.content.Context;

/**
 * The option menu of the collection screen: a bottom {@link PopupMenu}.
 */
public class OptionPopup extends PopupMenu {
    public OptionPopup(Context context) {
        super(context);
    }
}
