/*
 * Int codes for video tip messages. 0 is unknown and each value from 1 to 7 names one event:
 * network stability, local video closed, opened, rejected or failed, or strip bandwidth good or
 * bad.
 */
package renmelio.core.video.videomacro;

/**
 * 视频提示消息
 */
public class TBUIVideoTipMsgType {
	public static final int TipMsgType_UNKNOW = 0;
	public static final int TipMsgType_NetStable = 1;
	public static final int TipMsgType_closeLocal = 2;
    /** 本地视频上线成功 */
	public static final int TipMsgType_openLocalVideoSuccess = 3;
    /** 被主持人拒绝，本地视频上线失败 */
    public static final int TipMsgType_localVideoRejectByHost = 4;
    /** 本地视频上线失败 */
    public static final int TipMsgType_openLocalVideoFailed = 5;
    /** 被拉下条，视频源带宽满足要求 */
    public static final int TipMsgType_upOrDownStripWidthIsGood = 6;
    /** 被拉下条，视频源带宽不满足要求 */
    public static final int TipMsgType_upOrDownStripWidthIsBad = 7;
}
