package renmelio.sdk.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * 描述： 会议状态监听
 *
 * */
public interface ITBUIConfModuleListener {
	/**
	 * 功能描述 加入会议成功
	 * */
	boolean TbConfNotification_OnMeetingJoined(long confID, String confName,
			boolean bLockable);
	/**
	 * 功能描述 离开会议成功
	 * */
	boolean TbConfNotification_OnMeetingLeft(long confID, String confName,
			boolean bLockable);

	/**
	 * 功能描述 会议信息
	 * @param info 有可能是JSON字符串
	 * @return true:处理成功；false：处理失败
	 * */
	boolean TbConfNotification_OnMeetingInfo(String info);

	/**
	 * 功能描述 会议创建
	 *
	 * */
	boolean TbConfNotification_OnMeetingCreated(long conferenceId, String subject, String confName);
	/**
	 * 功能描述 用户加入
	 * */
	boolean TbConfNotification_OnUserJoin(CTBUserEx userEx);
	/**
	 * 功能描述 用户离开
	 * */
	boolean TbConfNotification_OnUserLeft(CTBUserEx userEx);

	/**
	 * 功能描述 用户信息变化
	 * */
	boolean TbConfNotification_OnUserUpdate(CTBUserEx userEx);
}
