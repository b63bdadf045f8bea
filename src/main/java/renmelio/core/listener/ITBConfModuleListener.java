package renmelio.core.listener;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;

/**
 * Callbacks for meeting membership, roles, permissions, sync data and device enablement.
 */
public interface ITBConfModuleListener
{
	boolean TbConfSink_OnUserJoined(CTBUserEx ev);

	boolean TbConfSink_OnMeetingJoined(int reState, boolean bPersistent, int dmtType);

	/**
	 * bEject tells an ejection apart from a normal leave.
	 */
	boolean TbConfSink_OnUserLeft(CTBUserEx ev, boolean bEject);
	boolean TbConfSink_OnMeetingLeft(int lastError, boolean bEject);
	boolean TbConfSink_OnMyKickoutByHost();
	boolean TbConfSink_OnRecvModifyHost(short nOldUid, short nNewUid);
	boolean TbConfSink_OnRecvModifyPresenter(short nOldUid, short nNewUid);
	boolean TbConfSink_OnMyPermissionChanged(int nOldPermission, int nNewPermission);
	boolean TbConfSink_OnMyStatusChanged(int nOldStatus, int nNewNewStatus);
	//同步数据改变通知
	boolean TbConfSink_OnSyncInfoChanged(TBSyncInfo syncinfoOld, TBSyncInfo syncinfoNew);

	boolean OnRecvModifyGlobalControl(int oldGlobalCtrl, int newGlobalCtrl);

    //界面需要用到数据
	boolean OnRecvConfSynchrChanged();
	//用户设备信息改变
	boolean OnMyAudioEnabled();
	boolean OnMyAudioDisabled();
	/**
	 * Devices are identified by device type together with channel.
	 */
	boolean OnMyVideoEnabled(byte byDevType, int nChannel);
	boolean OnMyVideoDisabled(byte byDevType, int nChannel);
	boolean OnUserVideoEnabled(CTBUserEx ev, byte byDevType, int nChannel);
	boolean OnUserVideoDisabled(CTBUserEx ev, byte byDevType, int nChannel, boolean byForce);
	boolean OnMyVideoStatusChanged(byte byDevType, int nChannel, int old_status, int new_status);
	
	//用户信息改变
	boolean OnUserUpdate(CTBUserEx ev);	
}
