/*
 * Shared video display constants: split-layout mode numbers, string key names and the return codes
 * for binding or playing a video in a view. Split modes and return codes are separate int series
 * that both start at 0. A value can only be read alongside the call or field it came from.
 */
package renmelio.core.video.videomacro;

public class TBUIVideoMacros
{
	/**
	 * 视频分割模式
	 */
	public final static int SPLIT_MODLE_NONE = 0; //不生效的值
	public final static int SPLIT_MODLE_FULL_SCREEN = 1; //一个视频显示全屏 
	/** 两个视频，左边远端，右边本地，无会议资料分享 */
	public final static int SPLIT_MODLE_TWO_VIDEO_LOCAL_AND_REMOTE_WITH_NO_CONF_DATA 			   = 3;
	/**
	 * The split-mode values are scattered among string constants. Read by value, they cover every
	 * integer from 0 to 8 with no gaps or duplicates.
	 */
	public final static java.lang.String NODE_SHOWDISPLAYNAME 					   = "showDisplayname";
	public final static int SPLIT_MODLE_FOURE_VIDEO                               = 7;
	public final static int SPLIT_MODLE_NINE_VIDEO								   = 8;
	
	/** 两个视频，本地与远端，无会议资料分享（GHW 场景） */
	public static final int SPLIT_MODLE_TWO_VIDEO_LOCAL_AND_REMOTE_WITH_NO_CONF_DATA_FOR_GHW = 2;
	/** 两个视频，左边远端，右边本地，有会议资料分享 */
	public final static int SPLIT_MODLE_TWO_VIDEO_LOCAL_AND_REMOTE_WITH_CONF_DATA              = 5;
	/** 两个视频，左边远端，右边本地，无会议资料分享，隐藏本地视频 */
	public final static int SPLIT_MODLE_TWO_VIDEO_LOCAL_AND_REMOTE_WITH_NO_CONF_DATA_AND_HIDE_LOCAL          = 4;
	/** 两个视频，左边远端，右边本地，有会议资料分享，隐藏本地视频 */
	public final static int SPLIT_MODLE_TWO_VIDEO_LOCAL_AND_REMOTE_WITH_CONF_DATA_AND_HIDE_LOCAL             = 6;
	/**
	 * The NODE_ constants are plain strings whose exact text, spelling included, is their value.
	 */
	public final static java.lang.String NODE_SUPPORTMUILTVIDEOS 					   = "supportMuiltVideos";
	/**
	 * This text matches CameraConfig's bisMonitorOriention field name except for the case of the
	 * I.
	 */
	public final static java.lang.String NODE_MONITORORIENTION						 = "bIsMonitorOriention";
	
    /**
     * 0 is success, and each value from 1 to 7 names a distinct failure cause.
     */
    public final static int EVIDEORETURNCODE_OK                                                  = 0; 
    public final static int EVIDEORETURNCODE_PARMS_INVALID                                       = 1; //参数无效 
    public final static int EVIDEORETURNCODE_REBIND_VIEW                                         = 2; //要绑定的视频源已经显示在其他窗口上
    public final static int EVIDEORETURNCODE_NOT_FIND_VIDEO                                      = 3; //没有找到这个视频设备
    public final static int EVIDEORETURNCODE_NOT_BIND_VIDEO                                      = 4; //视频未绑定
    public final static int EVIDEORETURNCODE_HAS_PLAY_VIDEO                                      = 5; //打开设备的参数与找取到的设备已绑定的参数相同,已经打开该视频显示
    public final static int EVIDEORETURNCODE_NOT_PLAY_VIDEO                                      = 6; //要绑定的视频源未显示在屏幕上
    public final static int EVIDEORETURNCODE_SUPER_MAX_VIEW                                      = 7; 
    
    
}
