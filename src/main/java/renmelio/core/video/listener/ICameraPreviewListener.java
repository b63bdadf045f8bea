/*
 * Callbacks for camera preview start, the camera open result, preview stop and rotation changes.
 */
package renmelio.core.video.listener;

public interface ICameraPreviewListener{
	void OnCameraPreview(int width,int height,int nSpinDegree);
	void OnCameraOpenEnabled(boolean isOpen);	
	void OnStopCameraPreview();
	void OnUpdateSpinDegree(int nSpinDegree);
}
