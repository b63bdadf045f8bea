package com.dorraria.base.enumeration;

/**
 *
 * ClassName: ITBBaseMarcs
 * @Description: base marc 
 */
public class ITBBaseMarcs {

	/******************conf screen parameter {start}*************************************/
	/**
	 * TB_CONF_CMDLINE
	 */
	public static final String TB_CONF_CMDLINE = "cmdline";
	/**
	 * conf select page activity request code
	 */
	public static final int TB_CONF_CONFSELPAGE_ACTIVITY_REQUESTCODE = 9;
	/**
	 * Request codes in this class (7 to 12) are all different. A new code should not reuse one, or
	 * onActivityResult could not tell the callers apart.
	 */
	public static final int TB_CONF_CONFASERT_ACTIVITY_REQUESTCODE = 10;
	

	/**
	 * conf join conf information
	 */
	public static final String TB_CONF_JOIN_CONFERENCE_INFO = "join_conf_info";

	/**
	 * conference option parameter
	 */
	public static final String TB_CONF_CONF_INFO = "conf_info";

	
	/**
	 * Tb camera Open  information
	 */
	public static final String TB_CONF_CAMERA_OPEN= "camera_open";
	/**
	 * docid information
	 */
	public static final String TB_CONF_DOC_ID = "doc_id";
	/**
	 * String keys for intent extras. The reader must use the same key as the writer.
	 */
	public static final String TB_CONF_CUR_PAGE_ID = "cur_page_id";

	/**
	 * Values that tell whether a sent picture comes from the camera (0) or from a picture (1).
	 */
	public static final int TB_CONF_SEND_PIC_SOURCE_TYPE_CAMERA = 0;
	public static final int TB_CONF_SEND_PIC_SOURCE_TYPE_PIC = 1;

	/**
	 * The key value must stay unique among the keys in this class.
	 */
	public static final String TB_CONF_VIDEOINFO = "video_info";
	/**
	 * conference member information
	 */
	public static final String TB_CONF_MEMBERS = "members";
	/**
	 * easy access other object `s TbconfInfo object
	 */
	public static final String TB_CONF_SYNC_INFO = "sync_info";

	/**
	 * TB_CONF_MODULE_TYPE : module type
	 */
	public static final String TB_CONF_MODULE_TYPE ="module_type";
	/**
	 * TB_CONF_LEAVE_CONF_REASON : why leave conf
	 */
	public static final String TB_CONF_LEAVE_CONF_REASON ="leave_conf_reason";

	
	/**
	 * show blank wnd packet  : user join conf  successful 
	 */
	public static final String TB_GHW_CONF_TOOLBAR_SHOW="bGhwToolBarShow";
	
	/**
	 * Key for the join type of the conference.
	 */
	public static final String TB_CONF_JOIN_CONF_TYPE="conf_type";
	
	/**
	 * Key for the total conference time.
	 */
	public static final String TB_CONF_TIME_TOTAL="conf_time_total";

    /******************conf screen parameter {end}*************************************/
	
	public static final String TB_IM_SITENAME ="sitename";
	/**
	 * TB_IM_CREATE_CONF_BY_CONF_LIST :  use by_conf_list created conf
	 */
	public static final String TB_IM_CREATE_CONF_BY_CONF_LIST="by_conf_list";
	/**
	 * TB_IM_ANONYMOUS:use guest logined
	 */
	public static final String TB_IM_ANONYMOUS = "anonymous";
	/**
	 *   TB_IM_LOGIN_TYPE : login type
	 */
	public static final String TB_IM_LOGIN_TYPE ="login_type";
	
	/**
	 * TB_IM_CLEAR_LOGININFO:clear logininfo
	 */
	public static final String TB_IM_CLEAR_LOGININFO ="clear_logininfo";
	
	/*
	 * start setsite activity requestcode
	 */
	public static final int TB_IM_SETSITE_ACTIVITY_REQUESTCODE = 7;
	/**
	 * 发送信息，使手机不会自动进入休眠状态
	 */
	public static final String TB_XW_SENDBROADCAST_PHEONE_STATE_SET = "send_phone_state_set";
	/**
	 * start register actiivty request code
	 */
	public static final int TB_IM_REGISTER_ACTIVITY_REQUESTCODE = 12;
	/**
	 * register mode
	 */
	public static final String TB_IM_LOAED_FROM_LOGIN ="login_from";

	/**
	 * Request code 8 comes between 7 and 9 and must not be reused.
	 */
	public static final int TB_CONF_CONFDOCVIEWER_ACTIVITY_REQUESTCODE = 8;
	
	/**
	 * video mode activity
	 */
	public static final int TB_CONF_CONFJVR_ACTIVITY_REQUESTCODE = 11;
	
}
