package renmelio.sdk.interfacekit;

import renmelio.sdk.listener.ITBUIConfModuleListener;
import renmelio.sdk.listener.ITBUIConfRoleListener;
import renmelio.sdk.listener.ITBUIConfSYNCListener;
import renmelio.sdk.listener.ITBUIConfTalkModeListener;

/**
 * 描述：会议模块接口
 */
public interface ITBUIConfModuleKit {
    /**
     * 功能描述	 加入会议
     * @param   confID：会议ID
     * @return 	0：操作成功；	1: 表示模块内部状态错误  	2: 表示传入参数错误  	3. 参数输入成功，但用户当前状态不允许加入会议
     * p.s.	调用的时候必须在initModule、setConfUIModuleListener调用之后
     */
    int joinConf(String confID);

    /**
     * 功能描述        创建会议
     * @param   subject：会议名字
     * @return 	0：操作成功；	1: 表示模块内部状态错误  	2: 表示传入参数错误  	3. 参数输入成功，但用户当前状态不允许加入会议
     * p.s.	调用的时候必须在initModule、setConfUIModuleListener调用之后
     */
    int createConf(String subject);

    /**
     * 功能描述	 重新加入会议
     * @return
     */
    int reJoinConf();

    /**
     * 功能描述	 离开会议
     * @param   bool:true 结束会议。false 断开网络面临重新连接。
     * @return 	0：操作成功；	1: 表示模块内部状态错误  	2: 表示传入参数错误  	3. 参数输入成功，但用户当前状态不允许加入会议
     * p.s.	调用的时候必须在initModule、setConfUIModuleListener调用之后
     */
    int leaveConf(boolean bool);

    /**
     * 功能描述	 设置选项
     * @param   option: key-values-json字符串
     * @return 	0：操作成功；	1: 表示模块内部状态错误  	2: 表示传入参数错误  	3. 参数输入成功，但用户当前状态不允许加入会议
     * p.s.	调用的时候必须在initModule、setConfUIModuleListener调用之后
     */
    int setOption(String option);

    /**
     * 功能描述	 初始化UI模块
     * @param   paramString: key-values-json字符串
     * @return 	0：操作成功；	1: 表示模块内部状态错误  	2: 表示传入参数错误  	3. 参数输入成功，但用户当前状态不允许加入会议
     */
    int initModule(String paramString);

    /**
     * 功能描述	 反初始化UI模块
     */
    int unInitModule();


    /**
     * 功能描述	 设置会议UI模块监听
     * @param   ITBUIConfModuleListener: 会议状态监听接口
     */
    void setConfUIListener(ITBUIConfModuleListener ITBUIConfModuleListener);

    /**
     * 功能描述：设置UI 角色监听
     */
    void setConfRoleListener(ITBUIConfRoleListener confRoleListener);

    /**
     * 功能描述： 设置讲话模式监听
     */
    void setConfTalkModeListener(ITBUIConfTalkModeListener confTalkModeListener);

    /**
     * 设置UI 同步监听
     * @param confUISYNCListener
     */
    void setConfUISYNCListener(ITBUIConfSYNCListener confUISYNCListener);
}
