package renmelio.conf.view;

import android.view.ViewGroup;

import renmelio.conf.callback.LayoutBinder;
import renmelio.conf.callback.ListCallback;

/**
 * The document browser: attached to a container with a column count, it shows all shared
 * documents or the pages of the current one, and toggles the delete mode of the view shown.
 */
public interface ViewController {
    void showAllDocuments();
    void showCurrentDocumentPages();
    void toggleDeleteMode();
    void attachView(ViewGroup container, int columns);
    void setBinder(LayoutBinder binder);
    void setListCallback(ListCallback callback);
}
