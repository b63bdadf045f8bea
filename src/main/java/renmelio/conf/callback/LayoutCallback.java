package renmelio.conf.callback;

/**
 * Notified with the new layout plus landscape and fullscreen state.
 */
public interface LayoutCallback {
    void onLayoutChanged(int layout, boolean landscape, boolean fullscreen);
}
