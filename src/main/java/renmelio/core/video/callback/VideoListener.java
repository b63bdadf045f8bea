package renmelio.core.video.callback;

/**
 * Callbacks from the camera preview: started with its size and orientation, the rotation
 * updated, stopped, and the camera opened or failed to open.
 */
public interface VideoListener {
	void onCameraPreview(int width, int height, int orientation);

	void onUpdateSpinDegree(int spinDegree);

	void onVideoStop();

	void onCameraOpenEnabled(boolean enabled);
}
