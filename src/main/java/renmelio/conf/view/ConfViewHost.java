package renmelio.conf.view;

import android.view.ViewGroup;

/**
 * The annotation module: attaches its layer to a parent, exposes its sub-modules, adds whiteboard
 * pages, counts the shared documents and shares pictures.
 */
public interface ConfViewHost {
    void attachTo(ViewGroup container);
    LayoutProvider getWbModule();
    ValueProvider getDsModule();
    ViewController getDocBrowseModule();
    ListProvider getAntToolbarModule();
    PopupListener getAsModule();
    int addNewWhiteBoardPage();
    int getDocCount();
    int sharePicture(String filePath, int width, int height);
}
