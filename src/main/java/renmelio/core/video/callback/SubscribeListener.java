package renmelio.core.video.callback;

/**
 * Hooks that decide whether a remote stream may be subscribed.
 */
public interface SubscribeListener {
	void onSpeakingChanged(boolean bLocal);

	boolean canSubscribe(int uid, int channelID, int particiantType);

	boolean canSubscribeWithName(int uid, String username, int particiantType);
}
