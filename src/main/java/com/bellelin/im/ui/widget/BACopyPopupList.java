package com.bellelin.im.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The long-press menu of a message: a dark bar of items above the pressed view, with a small
 * triangle (the indicator) pointing at it.
 */
public class BACopyPopupList {
    public interface OnPopupListClickListener {
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private Context context;
    private PopupWindow popupWindow;
    private LinearLayout container;
    private View anchorView;

    /** Shows the items above the anchor view; a tap on one calls the listener and closes the menu. */
    public void init(Context context, final View anchorView, List<String> items, final OnPopupListClickListener listener) {
        this.context = context;
        this.anchorView = anchorView;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.DKGRAY);
        background.setCornerRadius(dp2px(4));
        bar.setBackground(background);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setPadding(dp2px(12), dp2px(8), dp2px(12), dp2px(8));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onPopupListClick(anchorView, 0, position);
                    }
                }
            });
            bar.addView(item);
        }
        container.addView(bar);
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // the menu belongs to the message view: a long press on it shows the menu
        anchorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show();
                return true;
            }
        });
    }

    private void show() {
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int x = location[0] + (anchorView.getWidth() - container.getMeasuredWidth()) / 2;
        int y = location[1] - container.getMeasuredHeight();
        if (popupWindow.isShowing()) {
            popupWindow.update(x, y, -1, -1);
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        }
    }

    /** A triangle of the given size and colour pointing down. */
    public View getDefaultIndicatorView(final int width, final int height, final int color) {
        View indicator = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(color);
                Path path = new Path();
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width / 2f, height);
                path.close();
                canvas.drawPath(path, paint);
            }
        };
        indicator.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return indicator;
    }

    /** Puts the indicator under the bar of items. */
    public void setIndicatorView(View indicator) {
        if (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }
        if (indicator != null) {
            container.addView(indicator);
        }
        if (popupWindow.isShowing()) {
            show();
        }
    }

    public int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
