package renmelio.conf.callback;

import android.view.View;

/**
 * Reports list item selection by index and raw clicks on item views.
 */
public interface ViewCallback {
    void onItemSelected(int index);
    void onViewClicked(View view);
}
