// Stand-in for com.bm.library.PhotoView (bm-library PhotoView, served by no Maven registry):
// an ImageView whose enable() switches on zooming; here zoom gestures are not drawn, the view shows the image.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean enabled;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns zooming on. */
    public void enable() {
        enabled = true;
    }
}
