/*
 * Int codes for capture resolutions: 0 is unknown, and 1 and 2 select 320x240 and 640x480.
 */
package renmelio.core.video.videomacro;

/**
 * 视频分辨率类型
 */
public class TBUIVideoResolutionType {
    public static final int ResolutionType_UNKNOW = 0;
    /** 320 * 240 */
    public static final int ResolutionType_320x240 = 1;
    /** 640 * 480 */
    public static final int ResolutionType_640x480 = 2;
}
