package renmelio.conf.callback;

/**
 * Receives audio enable toggles and changes to the selected audio index.
 */
public interface AudioCallback {
    void onToggle(boolean enabled);
    void onIndexChanged(int index);
}
