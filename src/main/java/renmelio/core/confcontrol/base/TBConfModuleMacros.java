/*
 * Defines bit flags for conference modules, each a separate power of two. They can be combined
 * with bitwise OR into one int mask and tested with AND. The value 0x40 is not assigned.
 */
package renmelio.core.confcontrol.base;

public class TBConfModuleMacros{
    /**
     * Example: module_audio | module_video gives 0x03, and mask & module_video is nonzero when
     * video is included.
     */
    public static final int module_audio = 0x01;          ///<  音频
    public static final int module_video = 0x02;          ///<  视频
    public static final int module_appshare = 0x04;       ///<  应用共享
    public static final int module_docshare = 0x08;       ///<  文档共享
    public static final int module_whiteboard = 0x10;     ///<  白板
    public static final int module_videoscaner = 0x20;    ///<  视频巡检
    public static final int module_confset = 0x80;        ///<  会议属性配置
    public static final int module_userlist = 0x100;       ///<  会议用户列表
    public static final int module_edu   = 0x200;	       ///<  教育模式界面
    public static final int module_conf_toolbar = 0x400;	///<  会控工具条

}
