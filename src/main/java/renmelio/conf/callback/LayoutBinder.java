package renmelio.conf.callback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Hands a document browser thumbnail item's views to the binder in one call: the item view, its
 * content container, the thumbnail's container, image and name.
 */
public interface LayoutBinder {
    void bindViews(View itemView, FrameLayout contentContainer, RelativeLayout thumbContainer, ImageView thumbImage, TextView nameText);
}
