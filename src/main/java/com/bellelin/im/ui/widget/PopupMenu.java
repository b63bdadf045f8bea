package com.bellelin.im.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A menu that slides up from the bottom of the screen; its content is a layout of the caller.
 */
public class PopupMenu extends PopupWindow {
    protected final Context context;

    public PopupMenu(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Inflates the layout as the menu's content and returns it. */
    public View inflate(int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
        return view;
    }

    /** Shows the menu at the bottom of the activity's window. */
    public void show(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
