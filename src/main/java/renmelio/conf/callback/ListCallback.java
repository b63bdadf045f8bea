package renmelio.conf.callback;

/**
 * List actions: removal by index, selection by name or index, and two flag toggles.
 */
public interface ListCallback {
    void onRemove(int index);
    void onSelectName(String name);
    void onSelectIndex(int index);
    void onToggleFlags(boolean primary, boolean secondary);
}
