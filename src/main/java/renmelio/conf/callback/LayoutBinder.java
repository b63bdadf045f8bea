package renmelio.conf.callback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Hands the inflated footer, top bar, side panel and menu widgets to the binder in one call.
 */
public interface LayoutBinder {
    void bindViews(View footer, FrameLayout topBar, RelativeLayout sidePanel, ImageView menuDivider, TextView menuLabel);
}
