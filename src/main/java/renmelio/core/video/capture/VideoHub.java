/*
 * Eagerly created singleton that owns one CaptureConfigHolder; startAll resets that shared holder
 * and stopAll clears its flags.
 */
package renmelio.core.video.capture;

public class VideoHub {
	private static VideoHub instance = new VideoHub();
	private CaptureConfigHolder configHolder = null;

	public CaptureConfigHolder getConfigHolder() {
		return configHolder;
	}

	public static VideoHub getInstance() {
		return instance;
	}

	private VideoHub() {
		configHolder = new CaptureConfigHolder();
	}

	public void startAll() {
		configHolder.reset();
	}

	public void stopAll() {
		configHolder.clearFlags();
	}
}
