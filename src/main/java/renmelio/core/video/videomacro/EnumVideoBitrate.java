package renmelio.core.video.videomacro;

/**
 * 码率枚举
 */
public class EnumVideoBitrate {
    /**
     * 128kps 码率
     */
    public static final int VideoBitrate_128 = 1;
    /**
     * 256kps 码率
     */
    public static final int VideoBitrate_256 = 2;
    /**
     * 512kps 码率
     */
    public static final int VideoBitrate_512 = 3;
    /**
     * 1024kps 码率
     */
    public static final int VideoBitrate_1M = 4;
    /**
     * 2048kps 码率
     */
    public static final int VideoBitrate_2M = 5;
}
