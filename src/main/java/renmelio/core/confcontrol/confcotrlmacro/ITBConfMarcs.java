/*
 * Collects the shared constants of a conference client. They cover string keys for named settings,
 * bit masks for the data a user shows, what a user may do, a user's state and the meeting-wide
 * switches, layout codes for split screens, priority weights and the command codes passed between
 * participants. Nothing here holds state or runs logic. Callers combine mask constants with
 * bitwise OR and test them with AND, while layout and command codes are single values compared for
 * equality. Within a mask family, a flag can be told apart only while no other name in that family
 * reuses its bit.
 */
package renmelio.core.confcontrol.confcotrlmacro;

public class ITBConfMarcs {

    /**
     * Key strings for named settings. They mix casing styles (displayname beside meetingId and
     * userType), so code that reads or writes these settings should use the constants rather than
     * retype the text.
     */
    public static final String NODE_DISPLAYNAME="displayname";
    public static final String NODE_USERNAME="username";
    public static final String NODE_SITENAME="sitename";
    public static final String NODE_USERTYPE="userType";
    public static final String NODE_MEETINGID="meetingId";
    public static final String NODE_MEETINGPWD="meetingPassword";
    public static final String NODE_CREATECONFDISPLAYNAME="createconf_displayname";
    public static final String NODE_MEETINGHOSTPWD="meetingHostPwd";
	public static final String NODE_MEETINGTOPIC="meetingTopic";
	public static final String NODE_MEETINGSTARTTIME="meetingStartTime";
	public static final String NODE_APPKEY="appKey";
	public static final String NODE_APPPWD="appPwd";
	public static final String NODE_USERPWD="userPwd";
	public static final String NODE_AUTOADJUSTVIDEOBITRATE="autoAdjustVideoBitrate";
	public static final String NODE_MODULE="module";
     public static final String NODE_TALK_MODE="talkMode";

     /**
      * Keys for the counters and step value used in bitrate adjustment; only the key names are set
      * here, not the counts or the bitrate.
      */
     public static final String NODE_MEETING_UP_DROP_STATIC_COUNT ="upDropStaticCount";
     public static final String NODE_MEETING_DOWN_DROP_STATIC_COUNT ="downDropStaticCount";
     public static final String NODE_MEETING_UP_STATIC_COUNT ="upStaticCount";
     public static final String NODE_MEETING_DOWN_STATIC_COUNT ="downStaticCount";
     public static final String NODE_MEETING_STEP_BITRATE="stepBitrate";
     public static final String NODE_MEETING_DOWN_CONTINOUS_NO_DROP_STATICS_COUNT="downContinousNoDropStaticsCount";
     public static final String NODE_MEETING_UP_CONTINOUS_NO_DROP_STATICS_COUNT="upContinousNoDropStaticsCount";

     public static final String NODE_HEADPORTRAIT="headPortrait";//头像数据
     public static final String NODE_SHOW_DISPLAYNAME="showDisplayname";//是否显示昵称
     public static final String NODE_HAS_HOST="hasHost";//是否存在管理者字段。
     public static final String NODE_SHOW_INVITED_VIEW="showInvitedView";//是否仅仅显示邀请界面



	


    /**
     * Flags for which kinds of user data are shown. 0 means none and each other entry is one bit,
     * so they can be ORed: local video plus whiteboard gives 1 | 4 = 5.
     */
    public static final int TB_USER_DATA_NULL 			= 0;
	public static final int TB_USER_DATA_LOCAL_VIDEO 	= 1;		// 本地视频
	public static final int TB_USER_DATA_REMOTE_VIDEO 	= (0x1<<1);	// 远程视频
	public static final int TB_USER_DATA_WB 			= (0x1<<2);	// 白板
	public static final int TB_USER_DATA_DS 			= (0x1<<3);	// 共享
	public static final int TB_USER_DATA_AS 			= (0x1<<4);	// 应用共享
	
	public static final int TB_USER_DATA_VIDEO_SACNER 	= (0x1<<5);	// 视频展台源

	/**
	 * ALL is its own bit, 0x100 = 256, not the OR of the flags above (1 to 32 sum to 63). A mask
	 * holding only ALL therefore does not test true for LOCAL_VIDEO.
	 */
	public static final int TB_USER_DATA_ALL 			= (0x1<<8);	// 所有数据
	
	/**
	 * Bit 9 = 512; bits 6 and 7 stay unassigned in this family.
	 */
	public static final int TB_USER_DATA_SHOW_LOCAL_VIDEO 			= (0x1<<9);	// PSTN端用于显示本地
	/**
	 * Operation flags are declared out of bit order: SEND_VIDEO is bit 0, CONF_SYNCHR bit 1,
	 * SEND_AUDIO bit 2, PLAY_VIDEO bit 3, PRESNTER bit 4, HOST bit 5, RECEIVE_REMOTE_VIDEO bit 6,
	 * HIDE_LOCAL_VIDEO bit 7. A presenter sending video and audio is 1 | 4 | 16 = 21.
	 */
	public static final int CONF_OPERATION_SEND_VIDEO                   =0x00000001;//发送视频
	public static final int CONF_OPERATION_SEND_AUDIO                   =0x00000001<<2;//发送音频
	public static final int CONF_OPERATION_PLAY_VIDEO                   =0x00000001<<3;//播放视频或者数据
	public static final int CONF_OPERATION_CONF_SYNCHR                  =0x00000001<<1;//会议同步

	public static final int CONF_OPERATION_RECEIVE_REMOTE_VIDEO         =0x00000001<<6;//接收远程视频音频数据
	public static final int CONF_OPERATION_HIDE_LOCAL_VIDEO             =0x00000001<<7;//隐藏本地视频
	public static final int CONF_OPERATION_HOST                         =0x00000001<<5;//表明是主持人。
	public static final int CONF_OPERATION_PRESNTER                      =0x00000001<<4;//表明是演讲人。
	/**
	 * Bit 10 = 1024, which leaves bits 8 and 9 free. A new operation flag must take a bit outside
	 * the nine already used here.
	 */
	public static final int CONF_OPERATION_HOST_VIDEO_POLL                      =0x00000001<<10;//主持人视频轮询
	
	/**
	 * Layout codes are plain numbers, not bits, and are compared with ==. ORing two of them gives
	 * another layout's number: THREE (1) | CONF_INFO (2) = 3, which is ONE_SHARE_DATA. They run
	 * from 1 to 36 with no repeats and with 26 unassigned.
	 */
	public static final short TB_SPLIT_SCREEN_THREE 			= 1; 	//等分分屏
	public static final short TB_SPLIT_SCREEN_CONF_INFO 		= 2;	//会议信息界面
    public  static final short TB_SPLIT_SCREEN_IN_SCREEN 		=  4;  //画中画布局
	public static final short TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO 	= 5;     //大屏显示本地视频
	public static final short TB_SPLIT_SCREEN_ONE_REMOTE_VIDEO 	= 6;   //大屏显示远端视频（视频展台视频）
	public static final short TB_SPLIT_SCREEN_ONE_SHARE_DATA 	=  3;  //大屏共享
	public static final short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA =7;      //2*2分屏，显示本地视频跟共享数据
	public static final short TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA =8;      //2*2分屏 ， 显示远端视频跟共享数据
	public static final short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL = 9; //有视频显示的2*2分屏
	public static final short TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL = 10;  //左边显示视频，右边显示全部的轮切分屏
	public static final short TB_SPLIT_SCREEN_IN_SCREEN_AND_HIDE_LOCAL=11; //仅显示远端视频和共享数据的画中画分屏
	/**
	 * 20 and 23 sit among the lower codes by meaning, not by value, so the list order does not
	 * show which numbers are taken.
	 */
	public static final short TB_SPLIT_SCREEN_IN_SCREEN_AND_HIDE_LOCAL_OPEN_CAMERA=20; //画中画分屏，仅在本地摄像头打开时显示本地视频
	public static final short TB_SPLIT_SCREEN_IN_SCREEN_AND_LOACAL_VIDEO_SHOW_IN_BOTTOM_RIGHT_CORNER=23; //画中画分屏，本地视频显示在右下角
	public static final short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_CONF_DATA_ZOOM_IN = 12;  //2*2分屏，一半显示本地视频，一半显示共享，共享放大，会议信息在上面
	public static final short TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_CONF_DATA_ZOOM_IN = 13;  //2*2分屏，一半显示远端视频，一半显示共享，共享放大
	public static final short TB_SPLIT_SCREEN_THREE_CONF_DATA_ZOOM_IN = 14;  //左边显示全部列表，右边显示共享，共享放大，有会议信息在上面
	public static final short TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO_HIDE_LOCAL = 16;  //大屏显示本地视频，隐藏本地
	public static final short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL_OPEN_CAMERA = 17;   //有视频显示的2*2分屏,当有人打开本地摄像，显示本地摄像头，当有人关闭本地摄像，不显示本地摄像
	public static final short TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA = 18; //左边显示视频，右边显示全部的轮切分屏
	public static final short TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO_HIDE_LOCAL_OPEN_CAMERA=19;//大屏显示本地视频,当有人打开本地摄像，显示本地摄像头，当有人关闭本地摄像，不显示本地摄像
	public static final short TB_SPLIT_SCREEN_THREE_HIDE_LOCAL_CONF_DATA_ZOOM_IN = 15;   //等分分屏，隐藏本地，共享放大
	/**
	 * Codes 21 to 36 are the app layouts. Their position in the list does not follow their
	 * numbers; for example, 32 comes before 25, and 36 comes before 33.
	 */
	public static final short TB_SPLIT_SCREEN_TWO_CONFDATA_AND_SIS_VIDEO = 21;              //APP正在演示文稿（所有演讲人均已上传视频），控制指令演示时的分屏
	public static final short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO=22;             //APP2*2分屏，中心视为共享，默认视为第一个远端视频（排除主持人）
	public static final short TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO=24;             //(APP正在演示文稿,默认一个演讲人,所有演讲人均未上传视频)APP，正在共享的布局
	public static final short TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO_LOCAL_ZOOM_IN=32;             //(APP演示文稿）APP正在共享，本地视频为第一个，共享放大的布局
	public static final short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL_OPEN_CAMERA_CONF_DATA_ZOOM_IN = 25;   //有视频显示的2*2分屏,共享放大,只有本地视频打开才会显示本地视频，否则不显示
	public static final short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_LOCAL_ZOOM_IN=30;           //(APP大布局，正在演示文稿)2*2分屏，本地视频放大，只有本地视频打开才会显示本地视频，否则不显示
	public static final short TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA_REMOTE_ZOOM_IN=27;      //(APP大布局，正在演示文稿)2 *2分屏，远端视频放大
	public static final short TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_REMOTE_ZOOM_IN = 28;           //(APP大布局，正在演示文稿)左边显示视频，右边显示全部的轮切分屏，远程视频放大
	public static final short TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA_REMOTE_ZOOM_IN = 29;          //(APP大布局，正在演示文稿)左边显示视频，右边显示全部的轮切分屏,显示本地视频，远程视频放大
	public static final short TB_SPLIT_SCREEN_THREE_VIDEO_ZOOM_IN=31;                            //(APP大布局，正在演示文稿)远程视频选中，正在演示文稿，显示右边全部的轮切分屏，+选中视频放大
	public static final short TB_SPLIT_SCREEN_IN_SCREEN_ZOOM_IN=36;                            //(APP大布局，正在演示文稿)画中画放大
	public static final short TB_SPLIT_SCREEN_THREE_REMOTE_ZOOM_IN = 33;  //(APP大布局，正在演示文稿)左边显示全部列表，右边显示视频，所有视频关闭时显示会议信息界面，主会场放大，有会议信息在上面
	/**
	 * 34 and 35 are the portrait layouts; the largest code, 36, is declared above as
	 * IN_SCREEN_ZOOM_IN.
	 */
	public static final short TB_SPLIT_SCREEN_VERTICAL_TWO_SCREEN = 34;  //竖屏2*1
	public static final short TB_SPLIT_SCREEN_VERTICAL_ONE_SCREEN = 35;  //竖屏1*1


	/**
	 * User operation flags, one bit each. Bits 0 to 14 are all used, with the annotate and
	 * force-enabled entries declared out of order (13, 14, 12, 11, 8). A user who is talking with
	 * audio enabled is 0x1 | 0x20 = 33.
	 */
	public static final int TB_USER_OPERATION_TALKING = 0x1;//发言中
	public static final int TB_USER_OPERATION_AUDIO_REJECT = 0x1<<1;//拒绝音频
	public static final int TB_USER_OPERATION_VIDEO_REJECT = 0x1<<2;//拒绝视频
	public static final int TB_USER_OPERATION_AUIDO_REQ_HOST_ACCEPT = 0x1<<3;//会议执行者，主持人接受音频
	public static final int TB_USER_OPERATION_VIDEO_REQ_HOST_ACCEPT = 0x1<<4;//会议执行者，主持人接受视频
	public static final int TB_USER_OPERATION_AUDIO_ENABLED= 0x1<<5;//音频允许
	public static final int TB_USER_OPERATION_VIDEO_ENABLED= 0x1<<6;//视频允许
	public static final int TB_USER_OPERATION_BYSTANDER_UPGRADE = 0x1<<7;//旁听用户升级闭麦
	public static final int TB_USER_OPERATION_AUDIO_SEND_REJECT = 0x1<<9;//禁止发送音频
	public static final int TB_USER_OPERATION_VIDEO_SEND_REJECT = 0x1<<10;//禁止发送视频
	public static final int TB_USER_OPERATION_ANNOTATE_PEN	    = 0x1<<13;//标注画笔
	public static final int TB_USER_OPERATION_ANNOTATE_RUBBER	= 0x1<<14;//标注橡皮擦
	public static final int TB_USER_OPERATION_VIDEO_FORCE_ENABLED	    = 0x1<<12;//方可上传该用户视频
	public static final int TB_USER_OPERATION_AUDIO_FORCE_ENABLED	    = 0x1<<11;//方可上传该用户音频
	public static final int TB_USER_OPERATION_AUDIO_PERMISSION	    = 0x1<<8;//音频权限
	/**
	 * RECORD is bit 16 = 65536, which skips bit 15; that bit is the only free one below it.
	 */
	public static final int TB_USER_OPERATION_AUDIO_RECORD	    = 0x1<<16;//录制权限


	/**
	 * User status flags fill bits 0 to 23, each used once, though several are declared out of
	 * order: PSTN is bit 3, AUDIO_REQ bit 7, the fault flags bits 20 and 21, APP_BACKGROUND bit
	 * 22. A host with audio and video devices is 1 | 16 | 32 = 49.
	 */
	public static final int TB_USER_STATUS_HOST					= 0x1;
	public static final int TB_USER_STATUS_PRESENTER			= (0x1<<1);	// 主讲人

	public static final int TB_USER_STATUS_HANDUP				= (0x1<<2);		// 举手
	public static final int TB_USER_STATUS_HAS_AUDIO			= (0x1<<4);		// 有音频设备
	public static final int TB_USER_STATUS_HAS_VIDEO			= (0x1<<5);		// 有视频设备
	/**
	 * By its own comment this flag goes with HAS_VIDEO; on its own it is just bit 6 = 64.
	 */
	public static final int TB_USER_STATUS_HAS_VIDEO_CARD		= (0x1<<6);		// 有显卡设备（配合USER_STATUS_HAS_VIDEO）
	public static final int TB_USER_STATUS_PSTN					= (0x1<<3);		// PSTN用户端
	public static final int TB_USER_STATUS_AUDIO_ENABLED        = (0x1<<8);		// 民众允许发言（用于主持人允许发言）
	public static final int TB_USER_STATUS_AUDIO_REQ            = (0x1<<7);		// （用于申请发言）
	public static final int TB_USER_STATUS_VIDEO_REQ            = (0x1<<9);		// （用于申请视频）
	public static final int TB_USER_STATUS_VIDEO_ENABLED        = (0x1<<10);	// 民众允许发言（用于主持人允许发布视频）
	public static final int TB_USER_STATUS_VIDEO_SUBSCRIBE		= (0x1<<11);	// 用户订阅（主持人用）
    public static final int TB_USER_STATUS_ECP_PHONEUSER        = (0x1<<12);	// ecp电话用户
    public static final int TB_USER_STATUS_MOBILE_CLIENT        = (0x1<<13);	// 移动端
    public static final int TB_USER_STATUS_BYSTANDER	        = (0x1<<14);	// 旁听用户
    public static final int TB_USER_STATUS_ASSISTANT	        = (0x1<<15);	// 助理
    /**
     * The VOIP and PSTN audio modes are separate bits, 16 and 17, so nothing in the mask itself
     * stops both from being set at once.
     */
    public static final int TB_USER_STATUS_AUDIOMODE_VOIP 		= (0x1<<16);//VOIP
    public static final int TB_USER_STATUS_AUDIOMODE_PSTN 		= (0x1<<17);//PSTN
    public static final int TB_USER_STATUS_VIDEO_MCU_SUBSCIBE	= (0x1<<18);	// 用户订阅（主持人用）
    public static final int TB_USER_STATUS_HAS_SPEAKER	        = (0x1<<19);	// 音频输入设备
    public static final int TB_USER_STATUS_AUDIO_FAULT          = (0x1<<21);	// 语音故障
    public static final int TB_USER_STATUS_VIDEO_FAULT          = (0x1<<20);	// 视频故障
    public static final int TB_USER_STATUS_NETWORK_UNSTABLE      = (0x1<<23);	// 网络不稳定
	/**
	 * Bit 22 = 4194304. Bit 23 is taken above, so the next free status bit is 24.
	 */
	public static final int TB_USER_STATUS_APP_BACKGROUND        = (0x1<<22);	


	////////////////////////////////////用户权限//////////////////////////////////
	public static final int TB_USER_PERMISSION_SENDAUDIO        = 0x1;//发送音频
	/**
	 * Permission flags: SENDAUDIO is bit 0, SENDVIDEO bit 1, ANNOTATION bit 2, the two SENDIM
	 * flags bits 3 and 4, FILETRANSFER bit 5 and RECORD_CLIENT bit 6.
	 */
	public static final int TB_USER_PERMISSION_SENDVIDEO        = (0x1<<1);//发送视频
	public static final int TB_USER_PERMISSION_ANNOTATION       = (0x1<<2);//注释

	/**
	 * The two SENDIM flags split broadcast (8) from P2P (16), so each can be granted without the
	 * other.
	 */
	public static final int TB_USER_PERMISSION_SENDIM_BROADCAST = (0x1<<3);
	public static final int TB_USER_PERMISSION_SENDIM_P2P       =  (0x1<<4);
	
	public static final int TB_USER_PERMISSION_RECORD_CLIENT   =  (0x1<<6);//是否允许录像
	public static final int TB_USER_PERMISSION_FILETRANSFER   =  (0x1<<5);//是否允许文件传输
    /**
     * RECVAUDIO and INIT_MUTE share bit 7 (128), and INIT_BLIND and PRIVATE_CHAT share bit 8
     * (256), so a mask test cannot tell the two names in either pair apart. AUDIO_MODE is bit 9 =
     * 512.
     */
    public static final int TB_USER_PERMISSION_RECVAUDIO    =  (0x1<<7);//接受音频
    public static final int TB_USER_PERMISSION_INIT_MUTE    =  (0x1<<7);//初始化禁言
    public static final int TB_USER_PERMISSION_INIT_BLIND    =  (0x1<<8);//初始化屏蔽其他人
    public static final int TB_USER_PERMISSION_PRIVATE_CHAT    =  (0x1<<8);//私聊
    public static final int TB_USER_PERMISSION_AUDIO_MODE     =  (0x1<<9);//音频模式



	/**
	 * Weights are byte magnitudes, not bits. Host 100 and presenter 80 stay positive because both
	 * are below the signed-byte maximum of 127. Handup is 10 and each enabled state is 5, while
	 * the device and permission weights are 0, so they add nothing to a sum.
	 */
	public static final byte USER_WEIGHT_PUB_HOST				= (byte) 100;	// 会议主持人(不可通过权限管理改变）
	public static final byte USER_WEIGHT_PUB_PRESENTER			= (byte) 80;
	
	public static final byte USER_WEIGHT_PUB_HANDUP				= (byte) 10;		// 举手
	public static final byte USER_WEIGHT_PUB_HAS_AUDIO			= (byte) 0x0;		// 有音频设备
	public static final byte USER_WEIGHT_PUB_HAS_VIDEO			= (byte) 0x0;		// 有视频设备
	public static final byte USER_WEIGHT_PUB_AUDIO_ENABLED			= (byte) 5;		// 音频允许
	public static final byte USER_WEIGHT_PUB_VIDEO_ENABLED			= (byte) 5;		// 视频允许
	public static final byte USER_WEIGHT_PUB_PERMISSION_V			= (byte) 0;
	public static final byte USER_WEIGHT_PUB_PERMISSION_A			= (byte) 0;
	
	/**
	 * Channel number for video, held as a byte, unlike the int masks around it.
	 */
	public static final byte VIDEO_CHANEL_ID					= (byte) 0x1;	// 视频通道号
	
	
	/**
	 * Meeting-wide switches in bits 0 to 4. A locked meeting that allows recording is 1 | 2 = 3.
	 */
	public static final int TB_GLOBAL_CTRL_LOCK_MTG                     = 0x1;	// 锁定会议
	public static final int TB_GLOBAL_CTRL_PERMISSION_RECORD_MTG           = 0x1<<1;	// 录制会议
	public static final int TB_GLOBAL_CTRL_PERMISSION_FILETRANS           = 0x1<<2;	 // 文件传输权限
	public static final int TB_GLOBAL_CTRL_PERMISSION_NOTUSEVOIP		= 0x1<<3;
	public static final int TB_GLOBAL_CTRL_PERMISSION_AUDIOTALKMODE		= 0x1<<4;	// 音频模式
	
	
	// 司令指令
	public static final int SWSTP_UNKOWN             			= 0;
	/**
	 * Command codes are single values compared with ==, not masks. Each ALLOW here is followed by
	 * its FORBID at the next number, for example REMOTE_AUDIO_ALLOW 1 and REMOTE_AUDIO_FORBID 2;
	 * 17 and 18 pair subscribe with unsubscribe the same way.
	 */
	public static final int SWSTP_REMOTE_AUDIO_ALLOW 			= 1;
	public static final int SWSTP_REMOTE_AUDIO_FORBID			= 2;
	public static final int SWSTP_REMOTE_VIDEO_ALLOW 			= 3;
	public static final int SWSTP_REMOTE_VIDEO_FORBID			= 4;
	
	public static final int SWSTP_REMOTE_FILETRANS_ALLOW 		= 5;
	public static final int SWSTP_REMOTE_FILETRANS_FORBID		= 6;
	public static final int SWSTP_REMOTE_IMSEND_ALLOW 			= 7;
	public static final int SWSTP_REMOTE_IMSEND_FORBID			= 8;
	public static final int SWSTP_REMOTE_MTGRECORD_ALLOW 		= 9;
	public static final int SWSTP_REMOTE_MTGRECORD_FORBID		= 10;
	public static final int SWSTP_REQ_AUDIO_ALLOW               = 11;
	public static final int SWSTP_REQ_AUDIO_FORBID              = 12;
	public static final int SWSTP_REQ_VIDEO_ALLOW               = 13;
	public static final int SWSTP_REQ_VIDEO_FORBID              = 14;

	/**
	 * Codes 15 to 23 keep counting by one through role assignment, video subscription, kick-out,
	 * handclap, file transfer and PSTN state change.
	 */
	public static final int SWSTP_ASSIGN_HOST              = 15;
	public static final int SWSTP_ASSIGN_PRESENTER              = 16;
	public static final int SWSTP_HOSTCTRLVIDEO_SUBSCRIBE              = 17;
	public static final int SWSTP_HOSTCTRLVIDEO_UNSUBSCRIBE              = 18;
	
	public static final int SWSTP_KICKOUT              			= 19;
  public static final int SWSTP_HOST_HANDCLAP              	= 20;
  public static final int SWSTP_FILE_TRANSFER_ADD           	= 21;
  public static final int SWSTP_FILE_TRANSFER_DEL             = 22;
  
  public static final int SWSTP_ECP_PSTN_STATE_CHANGE              = 23;
	/**
	 * 24 and 25 raise a participant to interactive mode and lower one to bystander. 26 is the
	 * request form, and 27 and 28 set and unset the assistant role.
	 */
	public static final int SWSTP_REMOTE_UPGRADE_INTERACTIVE = 24;//升级为交互模式
	public static final int SWSTP_REMOTE_DEGRADE_BYSTANDER   = 25;//降级为旁听模式
	public static final int SWSTP_REQ_UPGRADE_INTERACTIVE = 26;//请求升级交互
	public static final int SWSTP_REMOTE_SET_ASSISTANT = 27;//设置为助理
	public static final int SWSTP_REMOTE_UNSET_ASSISTANT = 28;//取消助理身份
	public static final int SWSTP_EDU_ALERT_HALFHEARTED = 29;//举手时走神警告
	public static final int SWSTP_REMOTE_ANNOTATION_ALLOW = 30;//允许标注
	public static final int SWSTP_REMOTE_ANNOTATION_FORBID = 31;//禁止标注
	public static final int SWSTP_HOST_MODIFY_DISPLAY_NAME = 32;//主持人修改昵称
	public static final int SWSTP_REMOVE_BIND = 33;

	/**
	 * 文件传输时对方关闭界面
	 */
	public static final int SWSTP_FILE_TRANSFER_CLOSE_TAB = 34;
	public static final int SWSTP_QA_ANSWER_QUESTION = 35;//回答提问
	public static final int SWSTP_READY_TO_SPEAK_PROMPT = 36;//主讲人未上台时提示主持人

	/**
	 * The numbering jumps after 36, so 37 to 39 and 44 to 50 are unassigned in this class. A new
	 * command can take one of those gaps, or a value above 51, without clashing.
	 */
	public static final int SWSTP_REMOTE_PRIVATECHAT_ALLOW = 40;
	public static final int SWSTP_REMOTE_PRIVATECHAT_FORBID= 41;

	public static final int SWSTP_REMOTE_AUDIOMODE_ALLOW = 42;
	public static final int SWSTP_REMOTE_AUDIOMODE_FORBID= 43;

	/**
	 * 51 is the highest command code defined in this class.
	 */
	public static final int SWSTP_AUDIO_DISABLE = 51;

}
