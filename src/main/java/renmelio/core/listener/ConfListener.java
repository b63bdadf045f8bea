package renmelio.core.listener;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;

/**
 * Listener of the conference sink (TBConfModuleSink) for meeting, user, own-device, role and sync events; the sink calls these names.
 */
public interface ConfListener {
    boolean onMeetingJoined(int nMeetingID, boolean bIsHost, int nReason);
    boolean onMeetingLeft(int nMeetingID, boolean bIsHost);
    boolean onUserJoined(CTBUserEx user);
    boolean onUserLeft(CTBUserEx user, boolean bKickByHost);
    boolean onMyKickoutByHost();
    boolean onMyAudioEnabled();
    boolean onMyAudioDisabled();
    boolean onMyVideoEnabled(byte videotype, int videoindex);
    boolean onMyVideoDisabled(byte videotype, int videoindex);
    boolean onUserChanged(CTBUserEx pUser);
    boolean onMyStatusChanged(int nOldStatus, int nNewStatus);
    boolean onMyPermissionChanged(int nOldPermission, int nNewPermission);
    boolean onMyVideoStatusChanged(byte videotype, int videoindex, int nOldStatus, int nNewStatus);
    boolean onUserVideoEnabled(CTBUserEx pUser, byte videotype, int videoindex);
    boolean onUserVideoDisabled(CTBUserEx pUser, byte videotype, int videoindex, boolean bKickByHost);
    boolean onHostChanged(short nOldHost, short nNewHost);
    boolean onPresenterChanged(short nOldPresenter, short nNewPresenter);
    boolean onGlobalControlChanged(int nOldGlobalControl, int nNewGlobalControl);
    boolean onConfSynchrChanged();
    boolean onSyncInfoChanged(TBSyncInfo oldSyncInfo, TBSyncInfo newSyncInfo);
}
