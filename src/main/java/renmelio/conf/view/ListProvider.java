package renmelio.conf.view;

import android.widget.TextView;

import java.util.List;

import renmelio.conf.callback.ViewCallback;

/**
 * The annotation toolbar: supplies its item views for a set of item flags, reports clicks through
 * ViewCallback, and sets or reads the stroke colour and width by index.
 */
public interface ListProvider {
    void setViewCallback(ViewCallback callback);
    List<TextView> getItemViews(int flags);
    int getStrokeColor(int colorIndex);
    void setStrokeWidth(int widthIndex);
    void setStrokeColor(int colorIndex);
}
