/*
 * Keeps the class roster: the local user's own record, other members and invited students who have
 * not joined yet, all in one list kept sorted. Handlers for the local user edit mselfUserInfo in
 * place. Handlers for other users find an entry by uid and either copy one field or put the
 * incoming object in its place, keeping the invite level and flag. Most changes end in _sort,
 * which reorders the shared list and then notifies the registered callback. initModule puts the
 * self record into the list, and unInitModule resets the lists, the counters and the self fields.
 */
package renmelio.core.set;

import android.text.TextUtils;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import renmelio.base.utils.Strcmp;

public class ConfUsersEvent
{
	// 会议中成员集合
	private List<CTBUserEx> mlistConfUsers = new ArrayList<CTBUserEx>();
	// 需要邀请学生集合
	private List<CTBUserEx> mlistInviteStudents = new ArrayList<CTBUserEx>();
	
	/**
	 * Called after every sort; while null, sorting happens without any notification.
	 */
	private IConUserEventCallBack mConUserEventCallBack = null;
	//普通学生数量
	private int mnCountNormal = 0;
	//旁听人数
	private int mnCountStandBy = 0;
	
	private CTBUserEx mselfUserInfo = null;
	
	//会议SDK对象
	private TBConfMgr mTBconfMgr = null;
	
	public ConfUsersEvent(TBConfMgr conMgr)
	{
		mTBconfMgr = conMgr;
		mselfUserInfo = new CTBUserEx();
	}
	
	/**
	 * Each call appends the self record, so a second call without unInitModule adds it twice.
	 */
	public void initModule()
	{	
		mlistConfUsers.add(mselfUserInfo);
	}
	
	
	public void unInitModule()
	{
		mlistConfUsers.clear();
		clearInviteStuends();
		
		//清除用户缓存数据
		mselfUserInfo.wClientType = 0;
		mselfUserInfo.name = null;
		mselfUserInfo.szRegUsername = null;
		mselfUserInfo.strHeadPortrait = null;
		mselfUserInfo.permission = 0;
		mselfUserInfo.weight = 0;
		mselfUserInfo.uid = 0;
		
		mnCountNormal = 0;
		mnCountStandBy = 0;
		
	}
	
	/**
	 * 接收到自己的权重改变
	 * @param new_weight
	 */
	public boolean onRecvMyWeightChanged(int new_weight)
	{
		// The byte cast keeps only the low 8 bits, so 300 is stored as 44.
		mselfUserInfo.weight = (byte) new_weight;
		_sort();
		return true;
	}
	
	/**
	 * 接收到自己的状态改变
	 * @param  old_status 旧状态
	 * @param  new_status 新状态
	 */
	public boolean onRecvMyStatusChanged(int old_status, int new_status,int dwHandupTimestamp)
	{
		//更新我的状态
		mselfUserInfo.status = new_status;
		//判断举手是否改变
		int nStatusChanged = (new_status) ^ (old_status);
		
		
		int STATUS_HANDUP = 4;
		// XOR leaves only the bits that differ, so raising (0 to 4) and lowering (4 to 0) a hand
		// both give 4 here and refresh the timestamp; other status changes leave it alone.
		if((nStatusChanged & STATUS_HANDUP) != 0)
		{
			//举手时间
			mselfUserInfo.nHandupTimestamp = dwHandupTimestamp;
		}
		_sort();
		
		return true;
	}
	
	public boolean onRecvMyPermissionChanged(int new_permission)
	{
		mselfUserInfo.permission = new_permission;
		_sort();
		
		return true;
	}
	
	public boolean onRecvMyNicknameChanged(String szNewName)
	{
		mselfUserInfo.name = szNewName;
		_sort();
		
		return true;
	}
	
	public boolean OnMyVideoStatusChanged(byte byDevType, int nChannel, int old_status, int new_status)
	{
		int nchangeStatus = (new_status) ^ (old_status);
		
		// add holds bits that are newly set and remove holds bits that were cleared; for old
		// 0b0110 and new 0b0011 the change is 0b0101, add is 0b0001 and remove is 0b0100.
		int add = new_status & nchangeStatus;
		int remove = old_status & nchangeStatus;
		
		mselfUserInfo.ModifyVideoStatus(nChannel, remove, add);
		_sort();
		
		return true;
	}
	
	
	public boolean OnMyMicDeviceInsert()
	{
		int AUDIO_DEVICE_INSERT = 0x0000;
		int AUDIO_DEVICE_REMOVE = 0x0010;
		// The first argument holds the bits to clear and the second the bits to set, so inserting
		// clears the removed flag.
		mselfUserInfo.ModifyStatus(AUDIO_DEVICE_REMOVE, AUDIO_DEVICE_INSERT);
		return true;
	}
	
	
	public boolean OnMyMicDeviceRemove()
	{
		int AUDIO_DEVICE_REMOVE = 0x0010;
		int AUDIO_DEVICE_INSERT = 0x0000;
		// This is the reverse of insert: no bits are cleared and the removed flag 0x0010 is set.
		mselfUserInfo.ModifyStatus(AUDIO_DEVICE_INSERT, AUDIO_DEVICE_REMOVE);
		return true;
	}
	
	public boolean OnMySpeakerDeviceInsert()
	{
		int SPEAK_DEVICE_INSERT = 0x0000;
		int SPEAK_DEVICE_REMOVE = 0x080000;
		
		mselfUserInfo.ModifyStatus(SPEAK_DEVICE_REMOVE, SPEAK_DEVICE_INSERT);
		
		return true;
	}
	
	public boolean OnMySpeakerDeviceRemove()
	{
		int SPEAK_DEVICE_REMOVE = 0x080000;
		int SPEAK_DEVICE_INSERT = 0x0000;
		// Same pattern as the microphone, but using the speaker flag 0x080000.
		mselfUserInfo.ModifyStatus(SPEAK_DEVICE_INSERT, SPEAK_DEVICE_REMOVE);
		return true;
	}
	
	public boolean OnMyVideoDeviceInsert(byte byDevType, int nChannel)
	{
		int DEVICE_VIDEO_SEND = 0x0020;
		
		// Uses the current nickname as the label. This handler and the device handlers above do
		// not resort or notify.
		mselfUserInfo.AddVideo(byDevType, nChannel, DEVICE_VIDEO_SEND, mselfUserInfo.name);
		return true;
	}
	
	public boolean OnMyVideoDeviceRemove(byte byDevType, int nChannel)
	{
		mselfUserInfo.RemoveVideo(nChannel);
		
		return true;
	}
	
	public boolean onRecvModifyHost()
	{
		// Host and presenter are read from TBConfMgr inside the comparator, so only a resort is
		// needed here.
		_sort();
		return true;
	}
	
	public boolean onRecvModifyPresenter()
	{
		_sort();	
		return true;
	}

	
	/**
	 * 添加用户
	 * 
	 * @param user
	 */
	public boolean TbConfSink_OnUserJoined(CTBUserEx user)
	{
		boolean bUpdate = false;
		
		// A new user is appended. An entry with uid 0 is a placeholder for an invited student; it
		// is swapped for the incoming object and keeps its level and invite flag. A matched entry
		// with a nonzero uid changes nothing: no counter moves and no sort runs.
		CTBUserEx userTemp = getUserByUidOrUserName(user.uid, user.szRegUsername);
		if(userTemp == null)
		{
			mlistConfUsers.add(user);
			
			bUpdate = true;
			
		}
		else
		{
			//学生未登陆时对用户对象初始化
			if(userTemp.uid == 0)
			{
				bUpdate = true;
				_updateEduUserData(user, userTemp);
			}
		}
		
		if(bUpdate)
		{
			// The counter is chosen from the incoming user, not from the entry it replaces.
			if(user.IsBystander())
			{
				mnCountStandBy++;
			}
			else
			{
				mnCountNormal++;
			}
			//排序
			_sort();	
		}
		
		return true;
	}
	
	/**
	 * 删除用户
	 * 
	 * @param user
	 */
	public boolean TbConfSink_OnUserLeft(CTBUserEx user)
	{
		return TbConfSink_OnUserLeft(user,true);
		
	}
	
	public boolean onRecvSelfLeft(CTBUserEx user)
	{
		// Passing false makes the overload change nothing and return false, so the self record
		// stays in the roster.
		return TbConfSink_OnUserLeft(user,false );
	}
	
	/**
	 * 删除用户，受邀学生保留为未登录状态
	 * 
	 * @param user
	 */
	public boolean TbConfSink_OnUserLeft(CTBUserEx user,boolean remove)
	{
		if(remove)
		{
			for (CTBUserEx element : mlistConfUsers)
			{
				
				if ( user.uid != element.uid)
				{
					continue;
				}
				
				// Invited students are not dropped. They are replaced by a fresh record that
				// carries only their invite data, so a later join can match them again.
				if(element.byteInviteFlag == 0)
				{
					mlistConfUsers.remove(element);
				}
				else
				{
					CTBUserEx userTemp = new CTBUserEx();
					userTemp.nRegId = element.nRegId;
					userTemp.szRegUsername = element.szRegUsername;
					userTemp.nLevel = element.nLevel;
					userTemp.name = element.name;
					userTemp.byteInviteFlag = element.byteInviteFlag;
					mlistConfUsers.set(mlistConfUsers.indexOf(element),userTemp);
				}
				
				if(user.IsBystander())
				{
					mnCountStandBy--;
				}
				else
				{
					mnCountNormal--;
				}
			
				_sort();
				// The break is needed because continuing a for-each after remove would throw
				// ConcurrentModificationException. It also limits the change to the first uid
				// match.
				break;
			
			}
			// Returns true even when no entry matched.
			return true;
		}
		
		return false;
	}
		
	public boolean onRecvUserWeightChanged(CTBUserEx user)
	{
		// The first entry with the same uid gets the new field and a resort. The result is true
		// whether or not a match was found; the status, permission and nickname handlers below
		// work the same way.
		for (CTBUserEx element : mlistConfUsers)
		{
			if(user.uid != element.uid)
			{
				continue;
			}
			else
			{
				element.weight = user.weight;
				_sort();
				break;
			}
		}
		return true;
	}
	
	public boolean onRecvUserStatusChanged(CTBUserEx user,int status_old)
	{
		for (CTBUserEx element : mlistConfUsers)
		{
			if(user.uid != element.uid)
			{
				continue;
			}
			else
			{
				element.status = user.status;
				
				// Same XOR test on hand-up bit 4 as the self handler, but the timestamp is taken
				// from the incoming user.
				int nStatusChanged = (user.status) ^ (status_old);
				
				int STATUS_HANDUP = 4;
				if((nStatusChanged & STATUS_HANDUP) != 0)
				{
					//举手时间
					element.nHandupTimestamp = user.nHandupTimestamp;
				}
				
				_sort();
				break;
			}
		}
		return true;
		
	}
	
	public boolean onRecvUserPermissionChanged(CTBUserEx user)
	{
		for (CTBUserEx element : mlistConfUsers)
		{
			if(user.uid != element.uid)
			{
				continue;
			}
			else
			{
				element.permission = user.permission;
				_sort();
				break;
			}
		}
		return true;
	}
	
	public boolean onRecvUserNicknameChanged(CTBUserEx user)
	{
		for (CTBUserEx element : mlistConfUsers)
		{
			if(user.uid != element.uid)
			{
				continue;
			}
			else
			{
				element.name = user.name;
				_sort();
				break;
			}
		}
		
		return true;
	}
	
	
	public boolean OnUserVideoStatusChanged(CTBUserEx user, byte byDevType, int nChannel, int old_status, int new_status)
	{	
		for (CTBUserEx element : mlistConfUsers)
		{
			if(user.uid != element.uid)
			{
				continue;
			}
			else
			{
				// Replaces the entry with the incoming object instead of applying the old/new
				// status bits.
				_updateEduUserData(user, element);
				_sort();
				break;
			}
		}
		return true;
	}
	
	public boolean OnUserAudioDeviceInsert(CTBUserEx user)
	{	
		// Returns false when no entry has the user's uid.
		return _updateUserDate(user);
	}
	
	public boolean OnUserAudioDeviceRemove(CTBUserEx user)
	{
		return _updateUserDate(user);
	}
	
	public boolean OnUserVideoDeviceInsert(CTBUserEx user, byte byDevType, int nChannel)
	{	
		return _updateUserDate(user);
	}
	
	public boolean OnUserVideoDeviceRemove(CTBUserEx user, byte byDevType, int nChannel)
	{	
		return _updateUserDate(user);
	}
	
	public boolean OnBindPstnStatusChanged(CTBUserEx userPC, CTBUserEx userPstn, boolean bBind)
	{
		// Only the PC-side user is refreshed.
		return _updateUserDate(userPC);
	}
	

	/**
	 * 根据UID获取会议中成员
	 * 
	 * @param nUid 唯一标识
	 * @return CTBUserEx 用户对象
	 */
	public CTBUserEx getConfUserInfoByUid(short nUid)
	{
		for (CTBUserEx element : mlistConfUsers)
		{
			if (nUid == element.uid)
			{
				return element;
			}
		}
		return null;
	}
	
	/**
	 * 根据用户名获取会议中的成员
	 * 
	 * @param username 用户名
	 * @return CTBUserEx 用户对象
	 */
	public CTBUserEx getConfUserInfoByUserName(String username)
	{
		// Returns null for an empty name. Entries without a registered name are skipped, and the
		// match is the exact String.equals.
		if(!TextUtils.isEmpty(username))
		{
			for (CTBUserEx element : mlistConfUsers)
			{
				if (TextUtils.isEmpty(element.szRegUsername))
				{
					continue;
				}
				
				if (element.szRegUsername.equals(username))
				{
					return element;
				}
				
			}
		}
		
		return null;
	}
	
	
	/**
	 * 获取主讲人
	 * 
	 * @return CTBUserEx 用户
	 */
	public CTBUserEx getConfPresenter()
	{
		for (CTBUserEx element : mlistConfUsers)
		{
			// Returns the first presenter in the current sorted order.
			if (mTBconfMgr.ConfIsPresenterUid(element.uid))
			{
				return element;
			}
		}
		return null;
	}
	
	/**
	 * 根据UID或用户名获取用户
	 * 
	 * @param uid  用户ID
	 * @param username 用户名
	 * @return CTBUserEx
	 */
	public CTBUserEx getUserByUidOrUserName(short uid, String username)
	{
		// Entries with a nonzero uid match only on equal uid, and entries with uid 0 match only on
		// username. If the username is empty, the scan stops with null at the first uid-0 entry,
		// even if a later entry has the uid.
		for (CTBUserEx element : mlistConfUsers)
		{
			if(element.uid != 0 )
			{
				if(element.uid !=  uid)
				{
					continue;
				}
			}
			else
			{
				if(TextUtils.isEmpty(username))
				{
					return null;
				}
				
				if(TextUtils.isEmpty(element.szRegUsername) || (!element.szRegUsername.equals(username)))
				{
					continue;
				}
			}
			
			return element;
		}
		
		return null;
	}
	
	
	/**
	 * 获取会议中成员集合数量
	 * 
	 * @return int 成员数量
	 */
	public int getConfUserCount()
	{
		return mlistConfUsers.size();
	}
	
	/**
	 * 获取会议中成员集合
	 * 
	 * @return List<CTBUserEx>
	 */
	public List<CTBUserEx> getConfUsersList()
	{
		// Returns the live list, not a copy, so changes made by a caller reach the roster
		// directly.
		return  mlistConfUsers;
	}
	
	/**
	 * 添加需要邀请的学生
	 * 
	 * @param list
	 */
	public boolean addInviteStudents(List<CTBUserEx> list)
	{
		boolean bFlag = false;
		if(list == null)
		{
			bFlag = false;
		}
		else
		{
			// bFlag is the result of addAll, so an empty list returns false, though _sort still
			// runs.
			bFlag = mlistInviteStudents.addAll(list);
			
			for (CTBUserEx studentElemt : list)
			{
				// Students without a username go only into the invite list.
				if(TextUtils.isEmpty(studentElemt.szRegUsername))
				{
					continue;
				}
				//判断用户是否在会议中
				CTBUserEx userTemp = getConfUserInfoByUserName(studentElemt.szRegUsername);
				if (userTemp != null)
				{
					//设置学生登陆信息
					userTemp.nLevel = studentElemt.nLevel;
					userTemp.byteInviteFlag = studentElemt.byteInviteFlag;
					// Passing the same object twice just writes it back at its own index, so only
					// the two copied fields change.
					_updateEduUserData(userTemp, userTemp);
				}
				else
				{
					// The same object is now held by both the invite list and the roster.
					mlistConfUsers.add(studentElemt);
				}
				
			}
			_sort();
		}
		
		return bFlag;
	}
	
	/**
	 * 清除邀请学生
	 */
	public void clearInviteStuends()
	{
		mlistInviteStudents.clear();
	}
	
	/**
	 * 获取邀请学生
	 * 
	 * @return List<CTBUserEx>
	 */
	public List<CTBUserEx> getInviteStudentsList()
	{
		return mlistInviteStudents;
	}
	
	
	/**
	 * 修改用户人数
	 */
	public void modifySelfUserCount()
	{
		// Each call adds one. unInitModule resets both counters, and onRecvSelfLeft does not
		// decrement them.
		if(mselfUserInfo.IsBystander())
		{
			mnCountStandBy++;
		}
		else
		{
			mnCountNormal++;
		}
		
		
		
	}
	
	/**
	 * 获取自己信息
	 * @return
	 */
	public CTBUserEx getSelfUserInfo() {
		return mselfUserInfo;
	}
	
	/**
	 * 获取普通用户数量
	 * @return
	 */
	public int getNormalUserCount()
	{
		return mnCountNormal;
	}
	
	/**
	 * 获取旁听用户
	 * @return
	 */
	public int getStandByCount()
	{
		return mnCountStandBy;
	}

	/**
	 *      排序
	 */
	private void _sort()
	{
		// Collections.sort is stable, so entries that compare equal keep their previous order. The
		// callback runs right afterwards on the calling thread.
		Collections.sort(mlistConfUsers, new UserCompareSort());
		if (mConUserEventCallBack != null)
		{
			mConUserEventCallBack.IConUserEventCallBack_UserListSortUpdate();
		}			
	}
	
	
	/**更新教育版相关的用户数据
	 * 
	 */
	private boolean _updateUserDate(CTBUserEx user)
	{
		for (CTBUserEx element : mlistConfUsers)
		{
			if(user.uid != element.uid)
			{
				continue;
			}
			else
			{
				_updateEduUserData(user, element);
				_sort();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Callers pass an element taken from mlistConfUsers; if indexOf returned -1, set would throw
	 * IndexOutOfBoundsException.
	 */
	private void _updateEduUserData(CTBUserEx new_user, CTBUserEx old_user)
	{
		//保留教育版学生信息，并用新对象替换旧对象
		new_user.nLevel = old_user.nLevel;
		new_user.byteInviteFlag = old_user.byteInviteFlag;
		mlistConfUsers.set(mlistConfUsers.indexOf(old_user), new_user);
	}
	
	
	private class UserCompareSort implements Comparator<CTBUserEx>
	{

		Strcmp compare = new Strcmp();
		
		@Override
		public int compare(CTBUserEx object1, CTBUserEx object2)
		{
			int result = 0;
			// Sort weights come from TBConfMgr by uid, not from the weight field the handlers
			// update. Higher weight sorts first, so weights 5 and 3 give -1.
			int obj1Weight = mTBconfMgr.ConfGetUserSortWeight(object1.uid);
			int obj2Weight = mTBconfMgr.ConfGetUserSortWeight(object2.uid);
			if (obj1Weight > obj2Weight)
			{
				result = -1;
			}
			else if (obj1Weight < obj2Weight)
			{
				result = 1;
			}
			else
			{
				
				// On equal weight, the order is host, then presenter, then raised hands (earlier
				// timestamp first, e.g. 100 before 200), then raised before not raised, then name
				// by Strcmp. A null name or an encoding failure gives 0.
				if (mTBconfMgr.ConfIsHostUid(object1.uid))
				{
					result = -1;
				}
				else if (mTBconfMgr.ConfIsHostUid(object2.uid))
				{
					result = 1;
				}
				else if (mTBconfMgr.ConfIsPresenterUid(object1.uid))
				{
					result = -1;
				}
				else if (mTBconfMgr.ConfIsPresenterUid(object2.uid))
				{
					result = 1;
				}
				else if (object1.IsHandup() && object2.IsHandup())
				{
					// Earlier raised hands first; equal timestamps compare as equal.
					result = Integer.compare(object1.nHandupTimestamp, object2.nHandupTimestamp);
				}
				else if (object1.IsHandup())
				{
					result = -1;
				}
				else if (object2.IsHandup())
				{
					result = 1;
				}
				else if (object1.name != null && object2.name != null)
				{
					try
					{
						result = compare.strcmp(object1.name, object2.name);
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					result = 0;
				}
				
			}
			return result;
		}
		
	}
	
	public interface IConUserEventCallBack
	{
		/**
		 * Called with no arguments after each sort; listeners re-read the list through
		 * getConfUsersList.
		 */
		void IConUserEventCallBack_UserListSortUpdate();
	}
	
	public void setConUserEventCallBack(IConUserEventCallBack callBack)
	{
		// Replaces any earlier callback; null turns notification off.
		mConUserEventCallBack = callBack;
	}
}
