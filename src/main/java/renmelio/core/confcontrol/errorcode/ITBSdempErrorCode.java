/*
 * Defines the integer codes reported by the SDEmp layer, in numeric bands: operation errors from
 * 101, meeting-leave reasons from 201, database-side leave reasons from 40020, and IM-notified
 * forced exits from 401. Each code is its band base plus an offset, so changing a base shifts
 * every code in that band. The SDEmp branches of TBConfKitErrorCodeInfo test for these values
 * combined with category 3 in the high 32 bits. For example, 3×2^32 + 203 = 12884902091 is a
 * duplicate uid.
 */
package renmelio.core.confcontrol.errorcode;

public class ITBSdempErrorCode
{
	/**
	 * Base of the operation-error band. Codes here run from 101 to 117 and stay below the
	 * leave-reason base of 200.
	 */
	public static final int	SDEMP_ERROR_BASE = 100;
	
	public static final int	SDEMP_ERROR_INVALID_PARAMETER = SDEMP_ERROR_BASE+ 1;
	public static final int	SDEMP_ERROR_INVALID_STATE = SDEMP_ERROR_BASE+ 2;
	public static final int	SDEMP_ERROR_LOW_LEVEL_FAILED = SDEMP_ERROR_BASE+3;
	public static final int	SDEMP_ERROR_RESOURCE_CONFLICT = SDEMP_ERROR_BASE+ 4;
	public static final int	SDEMP_ERROR_INVALID_PATH = SDEMP_ERROR_BASE+ 5;
	public static final int	SDEMP_ERROR_INVALID_DATA_TYPE = SDEMP_ERROR_BASE+6;
	public static final int	SDEMP_ERROR_INVALID_COMMAND = SDEMP_ERROR_BASE+ 7;
	/**
	 * Offsets 8 and 9 are declared out of order. FILE_NOT_FOUND is 109 and INVALID_TOKEN_PATH on
	 * the next line is 108, so the values stay distinct.
	 */
	public static final int	SDEMP_ERROR_FILE_NOT_FOUND = SDEMP_ERROR_BASE+ 9;
	public static final int	SDEMP_ERROR_INVALID_TOKEN_PATH = SDEMP_ERROR_BASE+ 8;
	public static final int	SDEMP_ERROR_FILE_INCORRECT_FORMAT = SDEMP_ERROR_BASE+10;
	public static final int	SDEMP_ERROR_FILE_OP_FAILED = SDEMP_ERROR_BASE+11;
	public static final int	SDEMP_ERROR_NOT_IN_PLAYBACK_STATE = SDEMP_ERROR_BASE+ 12;
	public static final int	SDEMP_ERROR_PLAYBACK_COMPLETE = SDEMP_ERROR_BASE+ 13;
	public static final int	SDEMP_ERROR_INVALID_DATA_LEN = SDEMP_ERROR_BASE+ 14;
	public static final int	SDEMP_ERROR_TOO_MANY_PATH = SDEMP_ERROR_BASE+ 15;
	public static final int	SDEMP_ERROR_NO_CACHED_DATA = SDEMP_ERROR_BASE+ 16;
	public static final int	SDEMP_ERROR_CLOSE_CONF_TIMEOUT = SDEMP_ERROR_BASE+ 17;
	
		
	/**
	 * Base of the leave-reason band. Codes 201 to 212 come first, offsets 13 to 23 are unassigned,
	 * and the band resumes at 224.
	 */
	public static final int	SDEMP_LEFT_REASON_BASE			= 200;
	

	public static final int	SDEMP_LEFT_REASON_CONNECT_FAILED = SDEMP_LEFT_REASON_BASE + 1;    	
	public static final int	SDEMP_LEFT_REASON_HOST_LEFT	= SDEMP_LEFT_REASON_BASE + 2;		  
	public static final int	SDEMP_LEFT_REASON_DUPLICATE_UID	= SDEMP_LEFT_REASON_BASE + 3;	
	public static final int	SDEMP_LEFT_REASON_SERV_LICENCE_EXPIRE= SDEMP_LEFT_REASON_BASE + 4; 	
	public static final int	SDEMP_LEFT_REASON_MAX_CONCURRENT_MEETING_NUM = SDEMP_LEFT_REASON_BASE + 5;	
	public static final int	SDEMP_LEFT_REASON_MAX_CONCURRENT_CLIENT_NUM = SDEMP_LEFT_REASON_BASE + 6; 	
	public static final int	SDEMP_LEFT_REASON_TIME_DIFF_TOO_MUCH = SDEMP_LEFT_REASON_BASE + 7;	
	public static final int	SDEMP_LEFT_REASON_VERSION_NOT_MATCH = SDEMP_LEFT_REASON_BASE + 8;		
	public static final int	SDEMP_LEFT_REASON_MEETING_TIME_EXPIRE = SDEMP_LEFT_REASON_BASE + 9;		
	public static final int	SDEMP_LEFT_REASON_MEETING_ID_NOT_FOUND = SDEMP_LEFT_REASON_BASE+ 10;		
	public static final int	SDEMP_LEFT_REASON_CONFIG_ERROR = SDEMP_LEFT_REASON_BASE + 11;		
	public static final int	SDEMP_LEFT_REASON_NO_MEETING_SERVER = SDEMP_LEFT_REASON_BASE + 12;		
	/**
	 * This is 224. The mapper in TBConfKitErrorCodeInfo reports 3×2^32 + 224 as "not connected to
	 * the server".
	 */
	public static final int	SDEMP_LEFT_REASON_NETWORK_BROKEN = SDEMP_LEFT_REASON_BASE + 24;		// 网络断开
	public static final int	SDEMP_LEFT_REASON_UNCOVERED_RESOURCE_CONFLICT = SDEMP_LEFT_REASON_BASE + 25;	// 未覆盖到的资源冲突
	public static final int	SDEMP_LEFT_REASON_DB_MEETING_OPEN_1 = SDEMP_LEFT_REASON_BASE + 26;			// SC 向 TM 鉴权时失败1
	public static final int	SDEMP_LEFT_REASON_DB_MEETING_OPEN_2 = SDEMP_LEFT_REASON_BASE + 27;			// SC 向 TM 鉴权时失败2
	public static final int	SDEMP_LEFT_REASON_DB_USER_JOIN_1 = SDEMP_LEFT_REASON_BASE + 28;			// MP 向 TM 鉴权时失败1
	public static final int	SDEMP_LEFT_REASON_DB_USER_JOIN_2 = SDEMP_LEFT_REASON_BASE + 29;			// MP 向 TM 鉴权时失败2
	public static final int	SDEMP_LEFT_REASON_DB_CONN_BROKEN = SDEMP_LEFT_REASON_BASE + 30;				// 数据库连接断开
	/**
	 * The two MSERVER request results sit inside the leave-reason band as 231 and 232, so their
	 * range alone does not tell them apart from leave reasons.
	 */
	public static final int	MSERVER_REQ_RESULT_NO_AIOSVR = SDEMP_LEFT_REASON_BASE + 31;				// 没有可用的AIOServer
	public static final int	MSERVER_REQ_RESULT_TIMED_OUT = SDEMP_LEFT_REASON_BASE + 32;	// AIO无相应
	public static final int	SDEMP_LEFT_REASON_KICKOUT = SDEMP_LEFT_REASON_BASE + 33;			// 踢出会议
	public static final int	SDEMP_LEFT_REASON_MEMBER_FULL = SDEMP_LEFT_REASON_BASE + 34;	// 会议成员满
	/**
	 * This is 235. The mapper handles it in the same branch as DUPLICATE_UID (203), and both
	 * produce reason flag "2".
	 */
	public static final int	SDEMP_LEFT_REASON_DUPLICATE_UID_CLIENT_CHECK = SDEMP_LEFT_REASON_BASE + 35; // Client验证：重复进入的用户属性不同
	
	// 数据库错误码定义
	public static final int	SDEMP_LEFT_REASON_DB_DEFINE_BASE = 40020;
	
	/**
	 * The database band uses an absolute base of 40020 rather than an offset from 200.
	 * NO_RESULT_SET therefore equals the base itself, and the codes that follow run from 40021 to
	 * 40029.
	 */
	public static final int	SDEMP_LEFT_REASON_NO_RESULT_SET	= SDEMP_LEFT_REASON_DB_DEFINE_BASE + 0;	// 未找到预期的结果集
	
	
	public static final int	SDEMP_LEFT_REASON_WEB_MAX_MEETING_NUM			= SDEMP_LEFT_REASON_DB_DEFINE_BASE + 1;	// 会议数达上限
	public static final int	SDEMP_LEFT_REASON_WEB_MAX_CLIENT_NUM_IN_MEETING	= SDEMP_LEFT_REASON_DB_DEFINE_BASE + 2;	// 会议内用户数达上限
	public static final int	SDEMP_LEFT_REASON_WEB_MAX_CLIENT_NUM_IN_SITE	= SDEMP_LEFT_REASON_DB_DEFINE_BASE + 3;	// 站点内用户数达上限
	public static final int SDEMP_LEFT_REASON_MEETING_IS_CLOSED = SDEMP_LEFT_REASON_DB_DEFINE_BASE + 4;
	public static final int SDEMP_LEFT_REASON_WAIT_FOR_HOST = SDEMP_LEFT_REASON_DB_DEFINE_BASE + 5;
	public static final int SDEMP_LEFT_REASON_WRONG_JOIN_TIME = SDEMP_LEFT_REASON_DB_DEFINE_BASE + 6;
	public static final int SDEMP_LEFT_REASON_MEETING_KEY_NOT_EXIST = SDEMP_LEFT_REASON_DB_DEFINE_BASE + 7;
	public static final int SDEMP_LEFT_REASON_WEB_MAX_BYSTANDER_NUM_IN_MEETING = SDEMP_LEFT_REASON_DB_DEFINE_BASE + 8;	// 会议内旁观用户数达上限
	public static final int SDEMP_LEFT_REASON_WEB_MAX_BYSTANDER_NUM_IN_SITE	= SDEMP_LEFT_REASON_DB_DEFINE_BASE + 9;	// 站点内旁观用户数达上限
	
	
//	以下几种情况，用于向SDEmp通知会议客户端被结束退出会议
	public static final int	SDEMP_LEFT_REASON_FOR_IM_NOTIFY_BASE = SDEMP_LEFT_REASON_BASE + 200;           //IM 通知错误码基数
	/**
	 * The IM-notify base is 200 + 200 = 400, so these three codes are 401, 402 and 403, clear of
	 * the 201–235 leave reasons.
	 */
	public static final int SDEMP_LEFT_REASON_FOR_IM_NOTIFY_DUPLICATE = SDEMP_LEFT_REASON_FOR_IM_NOTIFY_BASE + 1;  	// 踢出会议：重复登录
	public static final int	SDEMP_LEFT_REASON_FOR_IM_NOTIFY_IM_CLOSE = SDEMP_LEFT_REASON_FOR_IM_NOTIFY_BASE + 2;	// 踢出会议：IM后台关闭会议
	public static final int	SDEMP_LEFT_REASON_FOR_IM_NOTIFY_EXPORT_CLOSE = SDEMP_LEFT_REASON_FOR_IM_NOTIFY_BASE + 3;// 后台直播输出时强制关闭会议


	
}
