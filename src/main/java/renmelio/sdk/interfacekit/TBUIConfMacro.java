/*
 * Holds the integer return codes 0 to 3 that the conference module methods, such as joinConf and
 * leaveConf, document.
 */
package renmelio.sdk.interfacekit;

public class TBUIConfMacro {
    public final static int ERETURNCODE_OK                  =   0;  //表示处理成功
    public final static int ERETURNCODE_STATUS_ERROR        =   1;  //表示模块内部状态错误
    public final static int ERETURNCODE_PARMS_INVALID       =   2;  //表示传入参数错误
    public final static int ERETURNCODE_JOIN_STATUS_ERROR   =   3;  //表示参数输入成功，但用户当前状态不允许加入会议
}
