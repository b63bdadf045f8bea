package renmelio.conf.callback;

import android.view.View;

/**
 * Conference toolbar actions: browse the documents, share a picture, add a whiteboard page, and
 * show the local video control anchored at a view.
 */
public interface MenuCallback {
    void showDocBrowser();
    void sharePicture();
    void newWhiteboard();
    void TBUIConfToolbarDelegate_showLocalVideoControl(View anchor);
}
