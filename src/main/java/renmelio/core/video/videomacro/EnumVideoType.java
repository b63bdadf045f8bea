/*
 * Byte codes for video source devices, where unknown is -1 and the known sources are numbered 0 to
 * 5.
 */
package renmelio.core.video.videomacro;

public class EnumVideoType {
    public static final byte VDT_UNKNOW = -1;///<未知
    public static final byte VDT_USB = 0;///<USB视频设备
    public static final byte VDT_HIKCARD = 1;///<高清采集卡设备
    public static final byte VDT_DUALSTREAM = 2;//双流数据
    public static final byte VDT_VIRTUAL = 3;//虚拟视频=一体机镜头
    public static final byte VDT_VIDEOSURVEILLANCE = 4; //视频监控
    public static final byte VDT_VIDEO_SCANER = 5;
}
