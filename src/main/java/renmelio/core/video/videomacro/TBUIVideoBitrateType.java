package renmelio.core.video.videomacro;

/**
 * 视频码流类型. 注意：32K，64K，128K均为约，并非具体。<br/>
 */
public class TBUIVideoBitrateType {
    /** 未知 */
    public static final int BitrateType_UNKNOW = 0;
    /** 码流32K，约 */
    public static final int BitrateType_32 = 1;
    /** 码流64K，约 */
    public static final int BitrateType_64 = 2;
    /** 码流128K，约 */
    public static final int BitrateType_128 = 3;
    /** 码流256K，约 */
    public static final int BitrateType_256 = 4;
    /** 码流512K，约 */
    public static final int BitrateType_512 = 5;
}
