package renmelio.conf.callback;

/**
 * Document browser events: the browser closes for a reason code, the title of the list shown
 * changes, the container switches between the document list (0) and the page list (1), and the
 * delete button is allowed or not and open or not.
 */
public interface ListCallback {
    void onCloseDocBrowse(int reason);
    void onTitleChanged(String title);
    void onContainerChanged(int container);
    void onDeleteStateChanged(boolean enable, boolean deleteOpen);
}
