/*
 * Bit flags saying which camera settings an update changes, plus result codes for camera preview
 * calls.
 */
package renmelio.core.video.videomacro;

/**
 * 摄像头配置更新标志及返回码
 */
public class UpdateCameraConfigMacros {

	/**
	 * Each flag is a distinct single bit, so flags combine with OR and are tested with AND. For
	 * example, resolution plus degree gives 0x0001 | 0x0004 = 0x0005, and (0x0005 & 0x0004) != 0.
	 * 0x0008 goes beyond the bits listed in CameraConfig.flag's comment.
	 */
	public static final int UPDATE_CAMERA_CONFIG_FLAG_RESOLUTION = 0x0001;
	public static final int UPDATE_CAMERA_CONFIG_FLAG_CAMERA = 0x0002;
	public static final int UPDATE_CAMERA_CONFIG_FLAG_DEGREE = 0x0004;
	public static final int UPDATE_CAMERA_CONFIG_FLAG_MONITOR_ORIENTION = 0x0008;
	
	//返回码
	public static final int CAMERA_PREVIEW_ERROR_CODE_OK = 0; 			// 成功
	public static final int CAMERA_PREVIEW_ERROR_CODE_CONFIG_NULL = 1; 	// 参数无效 
	public static final int CAMERA_PREVIEW_ERROR_CODE_CAMERA_IS_OPEN = 2;	//已经处于打开摄像头状态 
	public static final int CAMERA_PREVIEW_ERROR_CODE_RESOLUTION_NO_CHANGE = 3;   //分辨率没有改变
	public static final int CAMERA_PREVIEW_ERROR_CODE_CAMERA_NULL = 4;				//要打开摄像头，为空
	public static final int CAMERA_PREVIEW_ERROR_CODE_CAMERA_NOT_OPEN = 5; //摄像头未打开
	
}
