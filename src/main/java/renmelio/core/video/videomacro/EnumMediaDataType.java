/*
 * Int codes for logical media data kinds, from none through plain video to the auxiliary scanner
 * stream.
 */
package renmelio.core.video.videomacro;

/**
 * 逻辑音视频数据类型定义
 */
public class EnumMediaDataType {
    public static final int MediaDatatype_None = 0;
    /**
     * 普通的视频数据类型 enum
     */
    public static final int MediaDatatype_Video = 1;
    public static final int MediaDatatype_AS = 2;
    /**
     * 辅助流，使用场景包括数据协作、扫描仪
     */
    public static final int MediaDatatype_SCANNER = 3;
}
