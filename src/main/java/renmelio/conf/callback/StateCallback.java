package renmelio.conf.callback;

/**
 * Polled by a popup to decide whether it is enabled.
 */
public interface StateCallback {
    boolean isEnabled();
}
