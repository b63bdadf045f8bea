package renmelio.conf.view.panel;

import android.content.Context;
import android.view.View;

/**
 * Panel whose main and footer views are available once init has been called with a context.
 */
public interface PanelView {
    void init(Context context);
    View getMainView();
    View getFooterView();
}
