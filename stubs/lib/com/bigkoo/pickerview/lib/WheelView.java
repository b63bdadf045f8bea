// Stand-in for Android-PickerView's (customised, not on a registry) com.bigkoo.pickerview.lib.WheelView:
// one wheel of items; shows the current item with its label, a vertical swipe turns it by one.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends TextView {
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label = "";
    private boolean cyclic;
    private int currentItem;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setLabel(String label) {
        this.label = label;
        show();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        show();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void show() {
        if (adapter != null && adapter.getItemsCount() > 0) {
            setText(adapter.getItem(currentItem) + label);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null && Math.abs(event.getY() - downY) > getHeight() / 4f) {
            int count = adapter.getItemsCount();
            int next = currentItem + (event.getY() < downY ? 1 : -1);
            if (cyclic) {
                next = (next + count) % count;
            } else {
                next = Math.max(0, Math.min(count - 1, next));
            }
            setCurrentItem(next);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(next);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
