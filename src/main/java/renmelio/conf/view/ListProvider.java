package renmelio.conf.view;

import android.widget.TextView;

import java.util.List;

import renmelio.conf.callback.ViewCallback;

/**
 * Supplies list item views and state by index, reporting selections through ViewCallback.
 */
public interface ListProvider {
    void setViewCallback(ViewCallback callback);
    List<TextView> getItemViews(int index);
    int getItemState(int index);
    void removeItem(int index);
    void setSelection(int index);
}
