package com.zenvobex.wzproject.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Radio buttons drawn as one segmented switch: the checked segment filled with the tint colour,
 * the others outlined in it (after hoang8f's SegmentedGroup).
 */
public class SegmentedGroup extends RadioGroup {
    private int mTintColor = Color.WHITE;
    private int mCheckedTextColor = Color.BLACK;

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    public void setTintColor(int tintColor, int checkedTextColor) {
        mTintColor = tintColor;
        mCheckedTextColor = checkedTextColor;
        updateBackground();
    }

    private void updateBackground() {
        int stroke = (int) (getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            RadioButton button = (RadioButton) child;
            GradientDrawable checked = new GradientDrawable();
            checked.setColor(mTintColor);
            checked.setStroke(stroke, mTintColor);
            GradientDrawable unchecked = new GradientDrawable();
            unchecked.setColor(Color.TRANSPARENT);
            unchecked.setStroke(stroke, mTintColor);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, checked);
            background.addState(new int[]{}, unchecked);
            button.setBackground(background);
            button.setButtonDrawable(null);
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{mCheckedTextColor, mTintColor}));
        }
    }
}
