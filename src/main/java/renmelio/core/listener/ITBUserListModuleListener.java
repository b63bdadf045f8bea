package renmelio.core.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * Callbacks the user list needs, plus lookups of users by uid and of the local user.
 */
public interface ITBUserListModuleListener
{
	boolean TbConfSink_OnUserJoined(CTBUserEx ev);
	boolean TbConfSink_OnUserLeft(CTBUserEx ev);
	
 	CTBUserEx getConfUserInfoByUid(short nUid);
 	CTBUserEx getSelfUserInfo();
 	
	boolean onRecvModifyHost();
	boolean onRecvModifyPresenter();
	boolean onRecvMyPermissionChanged(int new_permission);
	boolean onRecvMyWeightChanged(int new_weight);
	boolean onRecvMyStatusChanged(int old_status, int new_status,int handupTimestamp);
	boolean onRecvMyNicknameChanged(String pNewName);
	boolean OnMyVideoStatusChanged(byte byDevType, int nChannel, int old_status, int new_status);
	boolean OnMyMicDeviceInsert();
	boolean OnMyMicDeviceRemove();
	boolean OnMySpeakerDeviceInsert();
	boolean OnMySpeakerDeviceRemove();
	boolean OnMyVideoDeviceInsert(byte byDevType, int nChannel);
	boolean OnMyVideoDeviceRemove(byte byDevType, int nChannel);
	
	
	boolean onRecvUserWeightChanged(CTBUserEx ev);
	boolean onRecvUserStatusChanged(CTBUserEx ev,int oldStatus);
	boolean onRecvUserPermissionChanged(CTBUserEx ev);
	boolean onRecvUserNicknameChanged(CTBUserEx ev);
	boolean OnUserVideoStatusChanged(CTBUserEx ev, byte byDevType, int nChannel, int old_status, int new_status);
	boolean OnUserAudioDeviceInsert(CTBUserEx ev);
	boolean OnUserAudioDeviceRemove(CTBUserEx ev);
	boolean OnUserVideoDeviceInsert(CTBUserEx ev, byte byDevType, int nChannel);
	boolean OnUserVideoDeviceRemove(CTBUserEx ev, byte byDevType, int nChannel);
	boolean OnBindPstnStatusChanged(CTBUserEx ev_pc, CTBUserEx ev_pstn, boolean bBind);

}
