package renmelio.core.video.struct;

/**
 * Plain int constants rather than an enum, so the values can pass directly as int fields.
 */
public class TBUICameraFacingType {
    /**
     * Value for #{@link CameraInfo#facing} indicating the camera is facing away
     * from the screen.
     */
    public static final int CAMERA_FACING_BACK = 0;
    /**
     * Value for #{@link CameraInfo#facing} indicating the camera is facing the
     * same direction as the screen.
     */
    public static final int CAMERA_FACING_FRONT = 1;
    /**
     * 未知摄像头
     */
    public static final int CAMERA_FACING_UNKOWN = 2;
}
