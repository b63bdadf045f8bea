package renmelio.conf.view;

import android.view.ViewGroup;

/**
 * Attaches a layout to a parent and reports its layout type as an int.
 */
public interface LayoutProvider {
    void attach(ViewGroup parent);
    int getType();
}
