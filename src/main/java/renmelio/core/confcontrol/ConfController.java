package renmelio.core.confcontrol;

import android.content.Context;

import com.tb.conf.api.TBConfMgr;

import java.io.File;

import renmelio.core.confcontrol.base.TBConfModuleMacros;

/**
 * Builds and owns the parts of one conference module: the engine manager, the join controller,
 * the leave scheduler, the web service client, the stats reporter and the module configuration.
 */
public class ConfController {

	private TBConfMgr confMgr = null;
	private ConfJoinController joinController = null;
	private ConfLeaveScheduler leaveScheduler = null;
	private ConfWebServiceClient webServiceClient = null;
	private MediaStatsReporter statsReporter = null;
	private final LogConfig logConfig = new LogConfig();

	public void init() {
		confMgr = new TBConfMgr();
		// the sink asks the manager whether this client became presenter
		confMgr.setConfApi(this);
		joinController = new ConfJoinController(this);
		leaveScheduler = new ConfLeaveScheduler(confMgr);
		webServiceClient = new ConfWebServiceClient();
		statsReporter = new MediaStatsReporter(this);
	}

	public void destroy() {
		if (joinController != null) {
			joinController.terminateConf();
			joinController.release();
		}
		if (leaveScheduler != null) {
			leaveScheduler.release();
		}
		if (statsReporter != null) {
			statsReporter.cancelPending();
		}
		if (confMgr != null) {
			confMgr.setConfApi(null);
		}
		joinController = null;
		leaveScheduler = null;
		webServiceClient = null;
		statsReporter = null;
		confMgr = null;
	}

	/** Before a create or join: a new session starts its stats. */
	public void onReady() {
		statsReporter.reset();
	}

	/** After the meeting is left: the join state and data go back to idle. */
	public void stop() {
		joinController.reset();
	}

	public TBConfMgr getConfMgr() {
		return confMgr;
	}

	public ConfJoinController getJoinController() {
		return joinController;
	}

	public ConfLeaveScheduler getLeaveScheduler() {
		return leaveScheduler;
	}

	public ConfWebServiceClient getWebServiceClient() {
		return webServiceClient;
	}

	public MediaStatsReporter getStatsReporter() {
		return statsReporter;
	}

	public LogConfig getLogConfig() {
		return logConfig;
	}

	/** Where the engine writes its log, and which modules (TBConfModuleMacros bits) are on. */
	public static class LogConfig {
		private int moduleId = 0;

		public String getLogPath(Context context) {
			File dir = new File(context.getFilesDir(), "conflog");
			dir.mkdirs();
			return dir.getAbsolutePath();
		}

		public void setModuleId(int moduleId) {
			this.moduleId = moduleId;
		}

		private boolean has(int bits) {
			return (moduleId & bits) != 0;
		}

		public boolean isAudioEnabled() {
			return has(TBConfModuleMacros.module_audio);
		}

		/** Annotation serves the whiteboard, the shared documents and the shared applications. */
		public boolean isSyncEnabled() {
			return has(TBConfModuleMacros.module_whiteboard | TBConfModuleMacros.module_docshare
					| TBConfModuleMacros.module_appshare);
		}

		public boolean isVideoEnabled() {
			return has(TBConfModuleMacros.module_video);
		}

		public boolean isVideoSendEnabled() {
			return has(TBConfModuleMacros.module_appshare);
		}

		public boolean isVideoReceiveEnabled() {
			return has(TBConfModuleMacros.module_videoscaner);
		}

		public boolean isLocalVideoEnabled() {
			return has(TBConfModuleMacros.module_confset);
		}

		public boolean isMenuEnabled() {
			return has(TBConfModuleMacros.module_conf_toolbar);
		}
	}
}
