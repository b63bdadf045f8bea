/*
 * Binds three required views from a source view into fields of a BALiveingActivity and clears them
 * again, using each field's name as the description reported when a view is missing or of the
 * wrong type. unbind nulls the stored target before clearing, so calling it a second time throws
 * IllegalStateException.
 */
package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.im.R;

public class BALiveingActivity_ViewBinding<T extends BALiveingActivity> implements Unbinder {
    protected T target;

    public BALiveingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.flVideoContent = Utils.findRequiredViewAsType(source, R.id.fl_videoContent, "field 'flVideoContent'", FrameLayout.class);
        target.llAvFunction = Utils.findRequiredViewAsType(source, R.id.ll_av_bottom_function, "field 'llAvFunction'", LinearLayout.class);
        target.ll_av_top_function = Utils.findRequiredViewAsType(source, R.id.ll_av_top_function, "field 'll_av_top_function'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flVideoContent = null;
        target.llAvFunction = null;
        target.ll_av_top_function = null;
    }
}
