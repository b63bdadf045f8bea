package renmelio.conf.callback;

import android.view.View;

/**
 * The annotation toolbar's listener: its tool status flags (which tools show, whether the panel
 * pulls or pushes) and clicks on its item views.
 */
public interface ViewCallback {
    void onToolbarStatus(int flags);
    void onViewClicked(View view);
}
