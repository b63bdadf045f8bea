package renmelio.conf.callback;

/**
 * Shows or hides control widgets as one group.
 */
public interface ControlCallback {
    void setControlsVisible(boolean visible);
}
