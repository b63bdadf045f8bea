package renmelio.core.listener;


/**
 * Listener of the conference sink (TBConfModuleSink) for audio events; the sink calls these names.
 */
public interface AudioListener {
    boolean onRecordAudioPort(int nRecordPort);
    boolean onMyAudioReqRejectByHost(int nReason);
    boolean onConfAudioStatusChanged(short UserId, boolean bEnable);
}
