package renmelio.core.video.view;

import android.hardware.Camera;

import renmelio.core.video.callback.VideoListener;
import renmelio.core.video.camera.CameraConfig;

/** A camera preview: opens, reconfigures and closes the camera and hands out its frames. */
public interface CameraPreviewSink {
	int openCamera(CameraConfig config);

	int close();

	int updateCamera(CameraConfig config);

	CameraConfig getCameraConfig();

	boolean getCameraStatus();

	int getPreviewOrientation();

	void setCallBack(VideoListener callback);

	int setPreviewCallbackWithBuffer(Camera.PreviewCallback cb, byte[] buffer);
}
