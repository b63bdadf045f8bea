package com.bellelin.im.ui.widget;

import android.content.Context;

/**
 * The waiting dialog of the older screens: the same spinner dialog as {@link LoadingDialog}.
 */
public class BAWaitingDialog extends LoadingDialog {
    public BAWaitingDialog(Context context) {
        super(context);
    }
}
