package renmelio.core.video.view;

import android.hardware.Camera;

import renmelio.core.video.listener.ICameraPreviewListener;
import renmelio.core.video.struct.CameraConfig;

/**
 * Camera preview contract, where the int results are the preview return codes defined elsewhere.
 */
public interface IBaseCameraPreview
{      
    public void setCallBack(ICameraPreviewListener listener);
    
    public boolean getCameraStatus();
    /**
     * 打开摄像头
     */
    public int openCamera(CameraConfig config);
    /**
     * The flag bits in the config select which settings this call applies.
     */
    public int updateCamera(CameraConfig config);
    public CameraConfig getCameraConfig();
    public int closeCamera();
    public int getPreviewOrientation();
    /**设置摄像头预览的回调
     */
    public int setPreviewCallbackWithBuffer(Camera.PreviewCallback previewCallbackWithBuffer,byte[] buffer);
}
