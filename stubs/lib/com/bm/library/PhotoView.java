// Stand-in for com.bm.library.PhotoView (bm-x PhotoView, JCenter only): an ImageView whose zoom gesture is
// switched on by enable(). No gesture here; it shows the image like an ImageView.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
    }
}
