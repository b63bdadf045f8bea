package renmelio.core.video.callback;

/**
 * Bitrate and camera notices from the video module: the own camera opened or not, and the checks
 * of the up and down bitrate.
 */
public interface SubscribeListener {
	void onCameraOpenEnabled(boolean enabled);

	boolean onCheckUpBitrateChange(int bitrate, int width, int height);

	boolean onCheckDownBitrateChange(int currentBitrate, String data, int screenMode);
}
