package com.bellelin.im.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * The bottom menu of the older screens: a {@link PopupMenu}.
 */
public class BABottomPushPopupWindow extends PopupMenu {
    public BABottomPushPopupWindow(Context context) {
        super(context);
    }

    public View initView(int layoutId) {
        return inflate(layoutId);
    }
}
