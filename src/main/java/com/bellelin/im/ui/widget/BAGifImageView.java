package com.bellelin.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

/**
 * The picture view of chat messages; it plays animated GIFs too.
 */
public class BAGifImageView extends GifImageView {
    public BAGifImageView(Context context) {
        super(context);
    }

    public BAGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
