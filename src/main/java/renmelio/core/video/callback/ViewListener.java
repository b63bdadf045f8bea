package renmelio.core.video.callback;

/**
 * Reports view resize and detach events.
 */
public interface ViewListener {
	void onSizeChanged(int width, int height);

	void onViewDetached();
}
