package com.bellelin.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows (for grids inside pagers and scroll views).
 */
public class BAAdaptiveGridView extends GridView {
    public BAAdaptiveGridView(Context context) {
        super(context);
    }

    public BAAdaptiveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BAAdaptiveGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
