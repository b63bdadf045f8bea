package renmelio.core.video.callback;

/**
 * Callbacks for local video start, errors, stop and mute changes.
 */
public interface VideoListener {
	void onVideoResult(int nErrorCode, int width, int height);

	void onVideoError(int nError);

	void onVideoStop();

	void onMuteChanged(boolean bMute);
}
