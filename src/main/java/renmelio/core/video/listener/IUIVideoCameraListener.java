/*
 * Callbacks reporting camera preview start with its size, and preview stop.
 */
package renmelio.core.video.listener;

public interface IUIVideoCameraListener {
	void IUIVideoCamera_OnCameraPreview(int w,int h);
	void IUIVideoCamera_OnCameraStopPreview();
}
