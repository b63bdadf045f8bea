/*
 * Runs a repeating network-quality check on a Handler: start schedules the first check after 5
 * seconds, and each check reschedules itself every second until stop removes it. With multi-video
 * support the check is delegated to the conference manager using the holder's BitrateConfig.
 * Otherwise the up and down rates are sampled, and consecutive low or high samples raise tips
 * through the listener. setConfigHolder must precede start, and stop must precede release, because
 * release nulls the handler and the task.
 */
package renmelio.core.video.bitrate;

import android.os.Handler;

import com.tb.conf.api.TBConfMgr;

import renmelio.conf.callback.UserEventCallback;
import renmelio.core.video.capture.CaptureConfigHolder;

public class BitrateMonitor {
	private Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			checkBitrate();
		}
	};
	private Handler handler = new Handler();
	private TBConfMgr confMgr = null;
	private CaptureConfigHolder configHolder = null;
	private UserEventCallback listener = null;
	private int lowCount = 0;
	private int highCount = 0;

	public BitrateMonitor(TBConfMgr mgr) {
		confMgr = mgr;
	}

	public void setListener(UserEventCallback listener) {
		this.listener = listener;
	}

	public void release() {
		confMgr = null;
		handler = null;
		checkTask = null;
		configHolder = null;
		listener = null;
	}

	public void setConfigHolder(CaptureConfigHolder configHolder) {
		this.configHolder = configHolder;
	}

	public void start() {
		handler.postDelayed(checkTask, 5 * 1000);
	}

	public void stop() {
		handler.removeCallbacks(checkTask);
		lowCount = 0;
		highCount = 0;
	}

	private void checkBitrate() {
		if (configHolder.isSupportMultiVideos()) {
			BitrateConfig config = configHolder.getExtConfig();
			confMgr.ConfCheckBitrate(config.startLevel, config.stepCount,
					config.intervalSec, config.maxLevel, config.minStep,
					config.maxRate, config.defaultRate);
		} else {
			int nUpRate = confMgr.ConfGetUpRate();
			int nDownrate = confMgr.ConfGetDownRate();
			// A sample is low if either rate is under 80 and high only if both exceed 80; a rate
			// of exactly 80 with the other at or above 80 matches neither branch and leaves both
			// counters unchanged.
			if (nUpRate < 80 || nDownrate < 80) {
				highCount = 0;
				lowCount++;
				// lowCount keeps growing through a long low streak, so tip 7 fires once per
				// streak, on the second consecutive low sample.
				if (2 == lowCount && null != listener)
					listener.onShowTip(7);
			} else if (nUpRate > 80 && nDownrate > 80) {
				lowCount = 0;
				highCount++;
				// highCount resets on reaching 2, so tip 6 repeats on every second consecutive
				// high sample, for example samples 2, 4 and 6 of a good streak.
				if (2 == highCount) {
					highCount = 0;
					if (null != listener) {
						listener.onShowTip(6);// 网络恢复
					}
				}
			}
		}

		handler.postDelayed(checkTask, 1000);
	}
}
