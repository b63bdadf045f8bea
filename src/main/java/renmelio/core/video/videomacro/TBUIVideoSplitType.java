package renmelio.core.video.videomacro;

/**
 * 视频的分割显示模式
 */
public class TBUIVideoSplitType {
    /** 视频未知 */
	public static final int VideoSplitType_UNKNOW = 0;
    /** 一个视频 */
	public static final int VideoSplitType_ONE = 1;
    /** 两个视频， */
	public static final int VideoSplitType_TWO = 2;
    /** 四个视频 */
	public static final int VideoSplitType_FOUR = 3;
    /** 九个视频 */
    public static final int VideoSplitType_NINE = 4;
}
