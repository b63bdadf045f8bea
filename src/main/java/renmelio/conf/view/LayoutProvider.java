package renmelio.conf.view;

import android.view.ViewGroup;

/**
 * The whiteboard module: attaches the annotation layer to a parent and adds a new whiteboard page,
 * returning the engine's result.
 */
public interface LayoutProvider {
    void attach(ViewGroup parent);
    int addNewWhiteBoardPage();
}
