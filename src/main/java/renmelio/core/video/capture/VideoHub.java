package renmelio.core.video.capture;

/**
 * Process-wide singleton that holds the one shared CaptureConfigHolder.
 */
public class VideoHub {
	private static VideoHub instance = new VideoHub();
	private CaptureConfigHolder controller = null;

	public CaptureConfigHolder getController() {
		return controller;
	}

	public static VideoHub getInstance() {
		return instance;
	}

	private VideoHub() {
		controller = new CaptureConfigHolder();
	}

	/**
	 * Resets the shared capture configuration holder.
	 */
	public void startAll() {
		controller.reset();
	}

	public void stopAll() {
		controller.clearFlags();
	}
}
