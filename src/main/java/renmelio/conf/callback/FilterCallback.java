package renmelio.conf.callback;

/**
 * Notified when the meeting's talk mode (global control bit 0x10) changes: 1 on, 0 off.
 */
public interface FilterCallback {
    boolean onTalkModeChanged(int talkMode);
}
