package renmelio.core.confcontrol;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.request.WebServiceCallback;
import com.tb.webservice.request.WebServiceTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the audio/video state and bitrates of the current meeting and reports the join and the
 * leave of this client (with its reason) to the meeting's log service (the engine's log WSDL).
 */
public class MediaStatsReporter {
	private static final int EVENT_JOIN = 1;
	private static final int EVENT_LEAVE = 2;

	// Filled by the join controller while it creates or joins the meeting.
	public String appKey;
	public String displayName;
	public String meetingId;
	public String userName;
	public String siteKey;
	/** The log service URL the engine gave. */
	public String logUrl;
	/** The own uid. */
	public short userId;

	private final ConfController controller;
	private final Logger log = LoggerFactory.getLogger(MediaStatsReporter.class);
	private WebServiceTask<?> pending = null;
	private String hardware = "";
	private String software = "";
	private boolean audioOpen;
	private boolean videoOpen;
	private int videoErrors;
	private int upBitrate;
	private int downBitrate;
	private long joinedAt;

	public MediaStatsReporter(ConfController controller) {
		this.controller = controller;
	}

	public void reset() {
		cancelPending();
		audioOpen = false;
		videoOpen = false;
		videoErrors = 0;
		upBitrate = 0;
		downBitrate = 0;
		joinedAt = 0;
	}

	public void initDeviceInfo(Context context) {
		hardware = Build.MANUFACTURER + " " + Build.MODEL;
		software = "Android " + Build.VERSION.RELEASE;
	}

	public void appendAudioVersion(String version) {
		if (version != null) {
			software = software + "," + version;
		}
	}

	/** The meeting join result arrived (0 = joined). */
	public void onMeetingJoined(int result, boolean rejoin) {
		if (result == 0) {
			joinedAt = System.currentTimeMillis();
		}
		report(EVENT_JOIN, result, 0, rejoin ? "rejoin" : "");
	}

	public void onAudioOpen() {
		audioOpen = true;
	}

	public void onAudioClose() {
		audioOpen = false;
	}

	public void onVideoStart(byte type, int channel) {
		videoOpen = true;
	}

	public void onVideoStop(byte type, int channel) {
		videoOpen = false;
	}

	public void onCameraOpenFailed() {
		videoErrors++;
	}

	public void onQualityChange(int level, String reason, int receiveBitrate) {
		downBitrate = receiveBitrate;
	}

	public void onBitrateChange(int level, int lossBitrate, int sendBitrate) {
		upBitrate = sendBitrate;
	}

	/** The meeting was left with this code; reason is the code's class, message its text. */
	public void onMeetingLeft(long code, String message, int reason) {
		long duration = joinedAt == 0 ? 0 : (System.currentTimeMillis() - joinedAt) / 1000;
		report(EVENT_LEAVE, reason, duration, message + ",code=" + code + ",audio=" + audioOpen + ",video=" + videoOpen
				+ ",up=" + upBitrate + ",down=" + downBitrate + ",videoErrors=" + videoErrors);
	}

	public void cancelPending() {
		if (pending != null) {
			pending.cancel(true);
			pending = null;
		}
	}

	private void report(int event, int reason, long duration, String remark) {
		if (logUrl == null || logUrl.length() == 0 || controller.getWebServiceClient() == null) {
			return;
		}
		Uri uri = Uri.parse(logUrl);
		if (uri.getHost() == null) {
			log.error("report, bad log url " + logUrl);
			return;
		}
		int port = uri.getPort() > 0 ? uri.getPort() : 80;
		pending = controller.getWebServiceClient().reportConfLog(new WebServiceCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(BaseResultDTO result) {
				pending = null;
			}

			@Override
			public void onFailure(BaseResultDTO result) {
				pending = null;
				log.error("report conf log fail," + result.getResultCode());
			}
		}, uri.getHost(), userName, port, appKey, meetingId, userName, displayName, event, reason, duration,
				remark, hardware, software, 0, userId);
	}
}
