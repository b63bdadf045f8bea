package renmelio.conf.callback;

import android.view.View;

/**
 * Menu lifecycle events, plus a request to show local video control anchored at a view.
 */
public interface MenuCallback {
    void onOpen();
    void onClose();
    void onRefresh();
    void TBUIConfToolbarDelegate_showLocalVideoControl(View anchor);
}
