package renmelio.conf.callback;

/**
 * Audio module events: the own audio recording enabled or not, and a tip to show by its code.
 */
public interface AudioCallback {
    void onMyAudioEnabled(boolean enabled);
    void onShowTip(int code);
}
