package renmelio.core.video.callback;

/**
 * Reports the own camera preview started, with its size, and stopped.
 */
public interface ViewListener {
	void onCameraPreview(int width, int height);

	void onCameraStopPreview();
}
