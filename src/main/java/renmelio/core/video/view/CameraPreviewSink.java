package renmelio.core.video.view;

import android.hardware.Camera;

import renmelio.core.video.callback.VideoListener;
import renmelio.core.video.camera.CameraConfig;

/**
 * Camera preview contract, where the int results are the preview return codes defined elsewhere.
 */
public interface CameraPreviewSink
{      
    public void setCallBack(VideoListener listener);
    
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
    public int close();
    public int getPreviewOrientation();
    /**设置摄像头预览的回调
     */
    public int setPreviewCallbackWithBuffer(Camera.PreviewCallback previewCallbackWithBuffer,byte[] buffer);
}
