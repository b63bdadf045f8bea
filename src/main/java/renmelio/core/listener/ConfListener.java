package renmelio.core.listener;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;

/**
 * Callbacks for meeting membership, roles, permissions, sync data and device enablement.
 */
public interface ConfListener
{
	boolean onUserJoined(CTBUserEx ev);

	boolean onMeetingJoined(int reState, boolean bPersistent, int dmtType);

	/**
	 * bEject tells an ejection apart from a normal leave.
	 */
	boolean onUserLeft(CTBUserEx ev, boolean bEject);
	boolean onMeetingLeft(int lastError, boolean bEject);
	boolean onMyKickoutByHost();
	boolean onHostChanged(short nOldUid, short nNewUid);
	boolean onPresenterChanged(short nOldUid, short nNewUid);
	boolean onMyPermissionChanged(int nOldPermission, int nNewPermission);
	boolean onMyStatusChanged(int nOldStatus, int nNewNewStatus);
	//同步数据改变通知
	boolean onSyncInfoChanged(TBSyncInfo syncinfoOld, TBSyncInfo syncinfoNew);

	boolean onGlobalControlChanged(int oldGlobalCtrl, int newGlobalCtrl);

    //界面需要用到数据
	boolean onConfSynchrChanged();
	//用户设备信息改变
	boolean onMyAudioEnabled();
	boolean onMyAudioDisabled();
	/**
	 * Devices are identified by device type together with channel.
	 */
	boolean onMyVideoEnabled(byte byDevType, int nChannel);
	boolean onMyVideoDisabled(byte byDevType, int nChannel);
	boolean onUserVideoEnabled(CTBUserEx ev, byte byDevType, int nChannel);
	boolean onUserVideoDisabled(CTBUserEx ev, byte byDevType, int nChannel, boolean byForce);
	boolean onMyVideoStatusChanged(byte byDevType, int nChannel, int old_status, int new_status);
	
	//用户信息改变
	boolean onUserChanged(CTBUserEx ev);	
}
