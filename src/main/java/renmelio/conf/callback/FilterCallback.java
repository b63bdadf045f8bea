package renmelio.conf.callback;

/**
 * Decides whether an item with the given state passes the filter.
 */
public interface FilterCallback {
    boolean accept(int state);
}
