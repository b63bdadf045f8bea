/*
 * Tracks remote video streams in two lists of DataRecord, each keyed by a short user id and an int
 * channel and carrying a byte stream id and a boolean flag. subscribeList holds streams announced
 * as available; playingList holds streams that a view is playing, and its flag marks whether a
 * native subscription is active. renderUser and pauseRender flip that flag as surfaces appear and
 * disappear. startPlay, stopPlay and updateWindow wrap the native play and render-window calls
 * with debug logging. clear empties both lists for reuse, while release drops them and must be the
 * last call.
 */
package renmelio.core.video.capture;

import android.view.Surface;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.VideoPlayConfigure;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.struct.data.DataRecord;

public class StreamManager {
	private TBConfMgr confMgr = null;
	private ArrayList<DataRecord> playingList = new ArrayList<DataRecord>();
	private ArrayList<DataRecord> subscribeList = new ArrayList<DataRecord>();
	private Logger logger = LoggerFactory.getLogger(StreamManager.class);

	public StreamManager(TBConfMgr mgr) {
		confMgr = mgr;
	}

	public void release() {
		playingList = null;
		subscribeList = null;
		confMgr = null;
	}

	public void clear() {
		playingList.clear();
		subscribeList.clear();
	}

	public void startPlay(Surface surface, short userid, int channelID,
			int dataType, int scaleType) {
		VideoPlayConfigure config = new VideoPlayConfigure();
		config.CodecType = 1;
		config.StreamType = 1;

		// Playback starts first and the surface is attached second; stopPlay reverses this order.
		int ret = confMgr.MediaStartPlayVideo(userid, channelID, dataType,
				config);
		logger.debug("startPlayMultyVideo,MediaStartPlayVideo: uid:" + userid
				+ ",ret:" + ret + ",channelID:" + channelID + ",dataType:"
				+ dataType);
		ret = confMgr.MediaUpdateRenderWindow(surface, userid, channelID,
				dataType, scaleType);

		logger.debug("startPlayMultyVideo,MediaUpdateRenderWindow: uid:"
				+ userid + ",ret:" + ret + ",channelID:" + channelID
				+ ",dataType:" + dataType + ",scaleType:" + scaleType);
	}

	public void stopPlay(Surface surface, short userid, int channelID,
			int dataType, int scaleType) {
		// VideoManager.onPlayStop passes a null surface, so the render window is set to null
		// before playback stops.
		int ret = confMgr.MediaUpdateRenderWindow(surface, userid, channelID,
				dataType, scaleType);
		logger.debug("stopMultyVideo,MediaUpdateRenderWindow: uid:" + userid
				+ ",ret:" + ret + ",channelID:" + channelID + ",dataType:"
				+ dataType);

		ret = confMgr.MediaStopPlayVideo(userid, channelID, dataType);
		logger.debug("stopPlayMultyVideo,MediaStopPlayVideo: uid:" + userid
				+ ",ret:" + ret + ",channelID:" + channelID + ",dataType:"
				+ dataType + ",scaleType:" + scaleType);
	}

	public void updateWindow(Surface surface, short userid, int channelID,
			int dataType, int scaleType) {
		int ret = confMgr.MediaUpdateRenderWindow(surface, userid, channelID,
				dataType, scaleType);
		logger.debug("updateMultyVideoWindow: uid:" + userid + ",ret:" + ret
				+ ",channelID:" + channelID + ",dataType:" + dataType
				+ ",scaleType:" + scaleType);
	}

	/**
	 * Subscribes only when a playing record exists and its flag is false, then sets the flag.
	 * Example: playVideo on a view whose surface is not ready stores a record with flag false;
	 * when onSurfaceCreated later calls this method, the stream is subscribed and the flag becomes
	 * true, and a repeat call does nothing.
	 */
	public void renderUser(Surface surface, short uid, int channelId,
			int dataType) {
		DataRecord playData = findPlaying(uid, channelId);
		if (null != playData && !playData.getFlag()) {
			subscribeVideo(uid, channelId, playData.getByteValue());
			playData.setFlag(true);
		}
	}

	/**
	 * Undoes renderUser when a surface goes away: the record stays in playingList with flag false,
	 * so a new surface can subscribe again.
	 */
	public void pauseRender(short uid, int channelId, int dataType) {
		DataRecord playData = findPlaying(uid, channelId);
		if (null != playData && playData.getFlag()) {
			unsubscribeVideo(uid, channelId, playData.getByteValue());
			playData.setFlag(false);
		}
	}

	public boolean addSubscription(short userid, int channelID, int dataType,
			byte StreamID) {
		// There is no duplicate check here, because VideoManager.onUserVideoEnabled calls
		// hasSubscription first.
		return subscribeList.add(new DataRecord(userid, channelID, StreamID,
				false));
	}

	public boolean removeSubscription(short userid, int channelID,
			int dataType, byte StreamID) {
		// Matches on user, channel and stream id, unlike the lookups below. The removal inside the
		// loop is followed at once by a return, so iteration never continues after the list
		// changes.
		for (DataRecord data : subscribeList) {
			if (data.getShortValue() == userid
					&& data.getIntValue() == channelID
					&& StreamID == data.getByteValue()) {
				subscribeList.remove(data);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first match on user and channel without comparing the stream id; playVideo
	 * copies this record's stream id.
	 */
	public DataRecord findSubscription(short userID, int channelID) {
		for (DataRecord item : subscribeList) {
			if (item.getShortValue() == userID
					&& item.getIntValue() == channelID)
				return item;
		}
		return null;
	}

	public boolean hasSubscription(short userID, int channelID) {
		for (DataRecord data : subscribeList) {
			if (data.getShortValue() == userID
					&& data.getIntValue() == channelID)
				return true;
		}
		return false;
	}

	public DataRecord findPlaying(short userID, int channelID) {
		for (DataRecord item : playingList) {
			if (item.getShortValue() == userID
					&& item.getIntValue() == channelID)
				return item;
		}
		return null;
	}

	/**
	 * Returns the native result unchanged and logs any nonzero value as a failure.
	 */
	public int subscribeVideo(short userId, int channelID, byte streamType) {
		int nRet = confMgr.MediaMobileSubscribeUserVideo(userId, channelID,
				streamType);
		if (nRet != 0) {
			logger.error("subscribeVideo,subscribe video fail,uid," + userId
					+ ",channelID," + channelID);
		}
		return nRet;
	}

	public int unsubscribeVideo(short userId, int channelID, byte streamType) {
		int ret = confMgr.MediaMobileUnSubscribeUserVideo(userId, channelID);
		if (ret != 0) {
			logger.error("_unSubscribeVideo video fail,uid," + userId
					+ ",channelID," + channelID);
		}
		return ret;
	}

	/**
	 * Appends without checking for an existing entry; VideoManager.playVideo rejects a second play
	 * through findPlaying before calling this.
	 */
	public boolean addPlaying(DataRecord data) {
		return playingList.add(data);
	}

	public boolean removePlaying(DataRecord data) {
		return playingList.remove(data);
	}
}
