package renmelio.conf.callback;

/**
 * Asked by the user list to show or hide the local video after the own camera was switched.
 */
public interface ControlCallback {
    void showLocalVideo(boolean show);
}
