/*
 * Defines the callback contract that EventHandle delivers to, and the event codes it is keyed by.
 * Each constant is a short that is widened to int when passed as an event type. Interface fields
 * are implicitly public static final, so the ones declared without static are constants too. IM
 * codes fall between 0x1 and 0x33, and conference codes between 0x66 and 0x75. Since EventHandle
 * keeps one listener per code, any new constant must not reuse an existing value.
 */
package tb.base.datahandle;

/**
 * 事件类型定义。
 *
 */
public interface IDataHandle {
	//IM 绘制
	public static short EVENT_IM_NETWORK_CHANGE = 0x1;						// 网络变化
	/**
	 * The IM codes are not declared in numeric order. 0x2 to 0x11 and 0x1a are unused here, and
	 * more IM codes follow the conference block.
	 */
	public static short EVENT_IM_UPDATE_USER_LIST_CONTACT_ADDCALL_FRAGMENT = 0x12;	//更新通讯录(添加通话)
	public static short EVENT_IM_UPDATE_USER_LIST_CONTACT_CHOOSE_ACTIVITY = 0x13;	//更新通讯录(联系人选择)
	public static short EVENT_IM_UPDATE_USER_LIST_CONTACT_CHOOSE_FRAGMENT = 0x14;	//更新通讯录(收藏人联系人列表)
	public static short EVENT_IM_SHOW_NOTIFY = 0x15; // 显示更新信息
	public static short EVENT_IM_UPDATE_SUPPORT_LIST= 0x16; //更新支持的联系人列表
	public static short EVENT_IM_UPDATE_USER_LIST_CONTACT= 0x17; //更新联系人列表到UI
	public static short EVENT_IM_UPDATE_USER_LIST_RECORD = 0x18; // 更新通话记录列表到UI
	public static short EVENT_IM_UPDATE_RECORD_FOR_SOMEONE = 0x19; // 更新某个用户的通话记录列表到UI
	/**
	 * Each finish code targets a different screen. A listener registered for one code does not
	 * receive the others.
	 */
	public static short EVENT_IM_FINISH_CALLING_ACTIVITY = 0x1b; // 需要关闭CallingActivity
	public static short EVENT_IM_FINISH_INVITED_ACTIVITY = 0x1c; // 需要关闭InvitedActivity
	public static short EVENT_IM_FINISH_CONF_INFO_ACTIVITY = 0x1d; // 需要关闭ConfInfoActivity
	public static short EVENT_IM_CALL_RETURN = 0x22; // 呼叫返会通话码
	public static short EVENT_IM_CALL_CANCEL = 0x25; // 呼叫取消
	public static short EVENT_IM_CALL_RECEIVED = 0x26; // 呼叫状态
	public static short EVENT_IM_CONNECT_STATE_TO_CLOSE_CONVERSATION = 0x27;						// 网络连接关闭聊天界面
	public static short EVENT_IM_CONNECT_STATE = 0x28;						// 网络连接
	public static short EVENT_IM_LOGIN_RETURN_TO_SERVICE = 0x2c;//登陆返回
	public static short EVENT_IM_CALL_RESULT = 0x2d;// 呼叫结果
	
	/**
	 * This is the highest IM code. 0x30 to 0x32 are declared further down.
	 */
	public static short EVENT_IM_KILL_APP= 0x33; // 主动踢自己下线
	
	// 会议资料
	public short EVENT_CONF_CONF_DATA_UPDATE = 0x6b;

	// 会议视频
	public short EVENT_CONF_LOCAL_VIDEO = 0x66; // 本地视频
	/**
	 * Like the other conference codes without static, this is still a static final interface
	 * constant.
	 */
	public short EVENT_CONF_VIDEO_ENABLE = 0x6a; // 视频能否用
	
	// 会议分会场
	public short EVENT_CONF_SPLIT_CHANGED = 0x6d;

	// 呼叫资料
	public short EVENT_CONF_CALLEE_CHANGE = 0x74;
	
	// 耳机状态变化
	public short EVENT_CONF_HEADSETPLUG_STATE_CHANGED = 0x71;
	
	// 用户进入和离开
	public short EVENT_CONF_USER_ADD = 0x72;
	/**
	 * User join and leave use separate codes, 0x72 and 0x73, so one listener per code cannot
	 * receive both.
	 */
	public short EVENT_CONF_USER_LEFT = 0x73;
	
	//电话状态变化
	public short EVENT_CONF_PHONE_STATE_CHANGED = 0x6f;
	
	//回拨切换到本地电话
	public short EVENT_CONF_PSTN_SWITCH = 0x70;
	
	//CONFService连接成功事件
	public short EVENT_CONF_AUDIO_SERVICE_CONNECT_SUC = 0x75;	

	/**
	 * These login, logout and registration codes fill gaps in the IM range. 0x1f to 0x21, 0x23 and
	 * 0x24 sit around the existing 0x22 call-return code without colliding with it.
	 */
	public static short EVENT_IM_LOGIN_RETURN = 0x1f; // 登陆返回
	public static short EVENT_IM_LOGIN_RETURN_WITH_AUTO = 0x20; // 自动登陆返回
	public static short EVENT_IM_MODIFY_CONTACT_RETURN = 0x21;//赛选同事返回
	public static short EVENT_IM_REGIST_RETURN = 0x24;//注册返回
	public static short EVENT_IM_LOGOUT = 0x23;//注销成功
	public static short EVENT_IM_UPDATE_CONTACT_EDIT= 0x2b;//限制编辑框字数

	/**
	 * 0x2f is skipped. 0x30 to 0x32 fit below the kill-app code 0x33.
	 */
	public static short EVENT_IM_UPDATE_USER_IS_SYSTEM_FOR_LOCAL_CONTACTS = 0x2e;// 更新是否是系统用户
	public static short EVENT_IM_BLOCK_CONTACT_RETURN=0x30; //静默下载好友列表返回
	public static short EVENT_IM_MODIFY_CONTACT_RETURN_FOR_DEL=0x31; //编辑好友列表返回(删除)
	public static short EVENT_IM_MODIFY_CONTACT_RETURN_FOR_ADD=0x32; //编辑好友列表返回(增加)
	
	
	/**
	 * 处理UI响应事件.
	 * @param eventtype 事件类型
	 * @param issucess  事件参数
	 * @param obj 扩展使用.
	 */
	public abstract void handleEvent(int eventtype,int issucess,Object obj);
}
