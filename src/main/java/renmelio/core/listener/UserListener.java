package renmelio.core.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * Callbacks the user list needs, plus lookups of users by uid and of the local user.
 */
public interface UserListener
{
	boolean onUserJoined(CTBUserEx ev);
	boolean onUserLeft(CTBUserEx ev);
	
 	CTBUserEx getUser(short nUid);
 	CTBUserEx getSelfUser();
 	
	boolean onHostChanged();
	boolean onPresenterChanged();
	boolean onMyPermissionChanged(int new_permission);
	boolean onMyWeightChanged(int new_weight);
	boolean onMyStatusChanged(int old_status, int new_status,int handupTimestamp);
	boolean onMyDisplayNameChanged(String pNewName);
	boolean onMyVideoStatusChanged(byte byDevType, int nChannel, int old_status, int new_status);
	boolean onMyMicDeviceInsert();
	boolean onMyMicDeviceRemove();
	boolean onMySpeakerDeviceInsert();
	boolean onMySpeakerDeviceRemove();
	boolean onMyVideoDeviceInsert(byte byDevType, int nChannel);
	boolean onMyVideoDeviceRemove(byte byDevType, int nChannel);
	
	
	boolean onUserWeightChanged(CTBUserEx ev);
	boolean onUserStatusChanged(CTBUserEx ev,int oldStatus);
	boolean onUserPermissionChanged(CTBUserEx ev);
	boolean onUserNicknameChanged(CTBUserEx ev);
	boolean onUserVideoStatusChanged(CTBUserEx ev, byte byDevType, int nChannel, int old_status, int new_status);
	boolean onUserAudioDeviceInsert(CTBUserEx ev);
	boolean onUserAudioDeviceRemove(CTBUserEx ev);
	boolean onUserVideoDeviceInsert(CTBUserEx ev, byte byDevType, int nChannel);
	boolean onUserVideoDeviceRemove(CTBUserEx ev, byte byDevType, int nChannel);
	boolean onBindPstnStatusChanged(CTBUserEx ev_pc, CTBUserEx ev_pstn, boolean bBind);

}
