package renmelio.core.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * Listener of the conference sink (TBConfModuleSink) for video subscription, sending and bitrate events; the sink calls these names.
 */
public interface ConfEventListener {
    boolean onMyVideoReqRejectByHost(byte videotype, int videoindex, int nReason);
    boolean onUserVideoNameChanged(CTBUserEx pUser, int nOldVideoNameIndex);
    boolean onRecvSubVideoResult(short userID, int index, byte videoType, int result);
    boolean onVideoSend(short bodyId, int resolution, boolean isSupport);
    boolean onHostVideoPollStatus(boolean ispoll);
    boolean onCheckDownBitrateChange(int level, String reason, int receivebit);
    boolean onCheckUpBitrateChange(int level, int lossbit, int sendbit);
}
