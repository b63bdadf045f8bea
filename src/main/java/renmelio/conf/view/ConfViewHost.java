package renmelio.conf.view;

import android.view.ViewGroup;

/**
 * Host for the conference view; exposes its sub-providers and measured content size after
 * attachment.
 */
public interface ConfViewHost {
    void attachTo(ViewGroup container);
    LayoutProvider getLayout();
    ValueProvider getValues();
    ViewController getPopup();
    ListProvider getList();
    PopupListener getPanel();
    int getContentWidth();
    int getContentHeight();
    int getConfigInt(String key, int defaultValue, int flag);
}
