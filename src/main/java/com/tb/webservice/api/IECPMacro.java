/*
 * Holds the string constants used to build web-service calls: shared site fields,
 * education-version request fields, the encoding namespace, method names and each method's
 * parameter names. As interface fields they are implicitly public, static and final. Being
 * compile-time constants, their values are copied into the classes that use them, so a change
 * needs those classes recompiled.
 */
package com.tb.webservice.api;

/**
 * This is defined of constants for WebService
 */
public interface IECPMacro {

	/**
	 * webservice 调用的基本字段
	 */
	public static final String BASE_PARAM_SITEURL  		  = "siteUrl";
	/**
	 * Together with BASE_PARAM_SITEURL these three are the common site fields named in the comment
	 * above.
	 */
	public static final String BASE_PARAM_SITEKEY  		  = "siteKey";
	public static final String BASE_PARAM_SITEPWD  		  = "sitePwd";
	
	/**
	 * 教育版webservice 调用的基本字段
	 */
	public static final String BASE_KEY_1      			  = "key";
	public static final String BASE_PARAM_OPTION_1  	  = "option";
	
	
	/**
	 * 获取WebService的命名空间
	 */
	public static final String NAMESPACE                  = "http://schemas.xmlsoap.org/soap/encoding/";
	
	/**
	 * 获取系统编码
	 */
	public static final String SYSTEM_CODE                = "YOUR_SYSTEM_CODE";
	
	
	/**
	 * 教育版WebService方法名
	 */
	public static final String EDU_METHOD_NAME_TBREQUEST              = "tbRequest";
	
	/**
	 * Field names of the education request; they go with EDU_METHOD_NAME_TBREQUEST.
	 */
	public static final String EDU_REQUEST_NO              = "requestNo";
	public static final String EDU_REQUEST_CONTENT              = "requestContent";
	public static final String EDU_RETURN_FORMAT              = "format";
	/**
	 * 检查webservice返回的code
	 */
	public static final String EDU_CHECK_WEBSERVICE_CODE = "code";
	public static final String EDU_CODE = "YOUR_EDU_CODE";
	public static final String EDU_CODE_ERROR = "YOUR_EDU_CODE_ERROR";

	/**
	 * 获取站点会议列表方法名
	 */
	public static final String METHOD_NAME_GETSITECONFERENCEGLIST     = "getSiteConferencegList";
	
	/**
	 * 创建会议WebService方法名
	 */
	public static final String METHOD_NAME_CREATECONFERENCE           = "createConference";
	
	/**
	 * 加入会议WebService方法名
	 */
	public static final String METHOD_NAME_JOINCONFERENCE             = "joinConference";
	
	/**
	 * 加入虚拟会议室WebService方法名
	 */
	public static final String METHOD_NAME_JOIN_VIRTUALROOM           = "joinVirtualRoom";
	
	/**
	 * 获得虚拟会议室列表WebService方法名
	 */
	public static final String METHOD_NAME_GET_VIRTUALROOM_LIST           = "VirtualRoomList";
	
	/**
	 * 登录WebService方法名
	 */
	public static final String METHOD_NAME_LOGIN           = "mobileUserLoginIn";
	
	/**
	 * 会议控制WebService方法名
	 */
	public static final String METHOD_NAME_SITE_CONTROL                 = "getSitePermission";

	/**
	 * 用户注册WebService方法名
	 */
	public static final String METHOD_NAME_USER_REGISTER      = "userRegister";
	

	/**
     * 创建会议WebService参数 
     */
	public static final String CREATECONFERENCE_PARAM_3_USERNAME      = "userName";
	/**
	 * These constants share their numbered naming scheme with the other parameter groups below.
	 */
	public static final String CREATECONFERENCE_PARAM_4_USERDISPLAYNAME       = "userDisplayName";
	public static final String CREATECONFERENCE_PARAM_5_MEETINGTOPIC          = "meetingTopic";
	public static final String CREATECONFERENCE_PARAM_6_MEETINGPWD            = "meetingPwd";
	
	/**
	 * 获取站点会议列表WebService参数
	 */
	public static final String GETSITECONFERENCEGLIT_PARAM_2_USERNAME = "userName";
	public static final String GETSITECONFERENCEGLIT_PARAM_3_USERPWD  = "userPwd";
	public static final String GETSITECONFERENCEGLIT_PARAM_4_MEETINGTYPE = "meetingType";

	/**
	 * 加入移动端会议WebService参数
	 */
	public static final String JOINMOBLIECONFERENCE_PARAM_2_USERNAME = "userName";
	public static final String JOINMOBLIECONFERENCE_PARAM_3_MEETINGID = "meetingId";
	public static final String JOINMOBLIECONFERENCE_PARAM_4_MEETINGPWD  = "meetingPwd";
	public static final String JOINMOBLIECONFERENCE_PARAM_5_USERDISPLAYNAME  = "userDisplayName";
	
	/**
	 * 加入虚拟会议室WebService参数
	 */
	public static final String JOIN_VIRTUALROOM_PARAM_1_VRID = "vRoomId";
	public static final String JOIN_VIRTUALROOM_PARAM_2_VRPWD = "vRoomPwd";
	public static final String JOIN_VIRTUALROOM_PARAM_3_USERNAME = "userName";
	public static final String JOIN_VIRTUALROOM_PARAM_4_USERPWD  = "userPwd";
	public static final String JOIN_VIRTUALROOM_PARAM_5_USERDISPLAYNAME  = "userDisplayName";

	/**
	 * 登录WebService参数
	 */
	public static final String LOGIN_PARAM_2_USERNAME           = "userName";
	public static final String LOGIN_PARAM_3_PWD                = "password";
	/**
	 * The device-type parameter is sent under the key "type".
	 */
	public static final String LOGIN_PARAM_4_DEVOCE_TYPE        = "type";
	
	/**
	 * 码流录制
	 */
	public final static String BIT_STREAM_RECORD = "execution";

}
