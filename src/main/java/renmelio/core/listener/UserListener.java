package renmelio.core.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * Listener of the conference sink (TBConfModuleSink) for roster events of the own user and the others; the sink calls these names.
 */
public interface UserListener {
    boolean onUserJoined(CTBUserEx user);
    boolean onUserLeft(CTBUserEx user);
    boolean onMyMicDeviceInsert();
    boolean onMyMicDeviceRemove();
    boolean onMySpeakerDeviceInsert();
    boolean onMySpeakerDeviceRemove();
    boolean onMyVideoDeviceInsert(byte videotype, int videoindex);
    boolean onMyVideoDeviceRemove(byte videotype, int videoindex);
    boolean onMyWeightChanged(int nNewWeight);
    boolean onMyStatusChanged(int nOldStatus, int nNewStatus, int nReason);
    boolean onMyPermissionChanged(int nNewPermission);
    boolean onMyVideoStatusChanged(byte videotype, int videoindex, int nOldStatus, int nNewStatus);
    boolean onMyDisplayNameChanged(String cwsNewDisplayname);
    boolean onUserWeightChanged(CTBUserEx pUser);
    boolean onUserStatusChanged(CTBUserEx pUser, int nOldStatus);
    boolean onUserPermissionChanged(CTBUserEx pUser);
    boolean onUserNicknameChanged(CTBUserEx pUser);
    boolean onUserVideoStatusChanged(CTBUserEx pUser, byte videotype, int videoindex, int nOldStatus, int nNewStatus);
    boolean onUserAudioDeviceInsert(CTBUserEx pUser);
    boolean onUserAudioDeviceRemove(CTBUserEx pUser);
    boolean onUserVideoDeviceInsert(CTBUserEx pUser, byte videotype, int videoindex);
    boolean onUserVideoDeviceRemove(CTBUserEx pUser, byte videotype, int videoindex);
    boolean onBindPstnStatusChanged(CTBUserEx pMonitorAcceptByUser, CTBUserEx pMonitorSrcUser, boolean bMonitoring);
    boolean onHostChanged();
    boolean onPresenterChanged();
    CTBUserEx getSelfUser();
}
