/*
 * Int constants for the audio and video layer, grouped by name prefix: audio processing types,
 * playback modes, stream packaging types, codec formats, colour spaces and scale types. Each group
 * numbers its values on its own, so the same number appears in several groups and means something
 * only within its prefix.
 */
package renmelio.core.video.videomacro;

public class ITBAVMacro {
    /** 无效的声音处理类型 */
    public static final int AduioProcessType_INVALID = 0;
    /** 回声消除 */
    public static final int AduioProcessType_AEC = 1;
    /** 自动噪音抑制 */
    public static final int AduioProcessType_NS = 2;
    /** 自动增益控制 */
    public static final int AduioProcessType_AGC = 3;
    /** 自动检测声音 */
    public static final int AduioProcessType_VAD = 4;

    /**
     * 播放器编码格式
     */
    public static final int AudioPlayMode_Voice = 0;

    /**
     * 播放器编码格式,16K 16bit uncompress
     */
    public static final int AudioPlayMode_Streaming = 1;

    // 定义音视频流封装类型
    public static final int AVStreamType_None = 0;
    // ES裸流类型
    public static final int AVStreamType_ES = 1;
    // TS类型
    public static final int AVStreamType_TS = 2;
    // RTP类型
    public static final int AVStreamType_RTP = 3;

    // 定义音视频数据格式
    public static final int AVCodecType_None = 0;
    // H264
    public static final int AVCodecType_H264 = 1;

    /**
     * Audio codec values run from 100 to 104, so they never equal the video codec values 0 and 1
     * above.
     */
    public static final int AVCodecType_ISAC = 100;
    // AVCodecType_PCMU
    public static final int AVCodecType_PCMU = 101;
    // AVCodecType_PCMA
    public static final int AVCodecType_PCMA = 102;

    public final static int AVCodecType_ILBC = 103;

    public final static int AVCodecType_L16 = 104;

    /**
     * Colour spaces form a separate series that restarts at 0, so compare them only with other
     * AVColorSpace constants.
     */
    public final static int AVColorSpace_None = 0;
    public final static int AVColorSpace_I420 = 1;
    public final static int AVColorSpace_NV12 = 2;
    public final static int AVColorSpace_RGB32 = 3;

    /**
     * Scale types start at 1, and this series has no zero or none value.
     */
    public final static int AVSCALETYPE_FIT = 1;
    public final static int AVSCALETYPE_FILL = 2;
    public final static int AVSCALETYPE_FULL_SCALE = 3;

}
