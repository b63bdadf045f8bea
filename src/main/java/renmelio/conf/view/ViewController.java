package renmelio.conf.view;

import android.view.ViewGroup;

import renmelio.conf.callback.LayoutBinder;
import renmelio.conf.callback.ListCallback;

/**
 * Lifecycle for a panel view: attach to a container by layout id, then show, hide, release.
 */
public interface ViewController {
    void show();
    void hide();
    void release();
    void attachView(ViewGroup container, int layoutId);
    void setBinder(LayoutBinder binder);
    void setListCallback(ListCallback callback);
}
