package com.bellelin.im.ui.widget;

import android.graphics.Color;
import android.graphics.Path;

/**
 * One stroke of the hand-drawing view and the pen colours to draw it in.
 */
public class BAMarkPath {
    public static final int[] COLORS = {Color.RED, Color.BLACK, Color.BLUE, Color.GREEN, Color.YELLOW, Color.WHITE};

    final Path path = new Path();
    final int color;

    BAMarkPath(int color) {
        this.color = color;
    }
}
