package renmelio.conf.view.panel;

import android.content.Context;
import android.view.View;

/**
 * The conference settings panel: once init has been called with a context, it supplies the view
 * that switches the local video quality and the one that switches the sync (follow) mode.
 */
public interface PanelView {
    void init(Context context);
    View getLocalVideoQualityChangeView();
    View getConfSyncChangeView();
}
