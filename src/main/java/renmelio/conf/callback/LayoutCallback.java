package renmelio.conf.callback;

/**
 * Notified when the synchronised module changes: its module type, whether the meeting is
 * synchronised, and whether there are no documents.
 */
public interface LayoutCallback {
    void onLayoutChanged(int moduleType, boolean synchronised, boolean noDocuments);
}
