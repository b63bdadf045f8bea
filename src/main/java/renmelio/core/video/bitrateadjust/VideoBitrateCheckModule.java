/*
 * Polls network quality on a Handler. startNetCheck schedules the first check after 5 seconds, and
 * each check then reschedules itself one second later until stopNetCheck removes it. With
 * multi-video support, a check hands the tuning values from ConfAutoAdjustBitrateConfig to
 * TBConfMgr.ConfCheckBitrate. Otherwise it compares the up and down rates with a threshold and
 * shows the listener a tip after two consecutive bad or two consecutive good results. The two
 * counters are shared between checks and are cleared by stopNetCheck.
 */
package renmelio.core.video.bitrateadjust;

import android.os.Handler;

import com.tb.conf.api.TBConfMgr;

import renmelio.core.video.module.VideoUIModuleConfig;
import renmelio.sdk.listener.ITBUIVideoModuleListener;

public class VideoBitrateCheckModule {
	private static final int LOSS_PERCENT_LOWER_LIMINT = 80;// 网络差的下限。
	private static final int LOSS_COUNT = 2;//在差网络环境的次数

	private Runnable mrunableNetCheck = new Runnable() {
		@Override
		public void run() {
			_checkNet();
		}
	};

	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper, and
	 * every check runs on that thread.
	 */
	private Handler mhandlerNetCheck = new Handler();
	private TBConfMgr mTbConfMgr = null;
	private VideoUIModuleConfig mVideoUIModuleConfig = null;
	private ITBUIVideoModuleListener mVideoModuleListener = null;
	private int mnCountOfLoss = 0;
	private int mnCountOfNormal = 0;

	public VideoBitrateCheckModule(TBConfMgr tbConfMgr) {
		mTbConfMgr = tbConfMgr;
	}

	public void setTBUIVideoDelegate(
			ITBUIVideoModuleListener TBUIVideoDelegate) {
		this.mVideoModuleListener = TBUIVideoDelegate;
	}

	/**
	 * Call stopNetCheck first. Once the handler and runnable are null, neither startNetCheck nor
	 * stopNetCheck can be used.
	 */
	public void destroyModule() {
		mTbConfMgr = null;
		mhandlerNetCheck = null;
		mrunableNetCheck = null;
		mVideoUIModuleConfig = null;
		mVideoModuleListener = null;
	}

	public void setVideoUIModuleConfig(VideoUIModuleConfig videoConfigure){
		this.mVideoUIModuleConfig = videoConfigure;
	}

	public void startNetCheck() {
		// Each call adds another pending post; the single removeCallbacks call in stopNetCheck
		// removes all of them.
		mhandlerNetCheck.postDelayed(mrunableNetCheck, 5000);
	}

	public void stopNetCheck() {
		mhandlerNetCheck.removeCallbacks(mrunableNetCheck);
		mnCountOfLoss = 0;
		mnCountOfNormal = 0;
	}

	/**
	 * setVideoUIModuleConfig must run before the first check fires, because the config is read
	 * here without a null check.
	 */
	private void _checkNet() {
		if(mVideoUIModuleConfig.isSupportMuiltVideos()){
			ConfAutoAdjustBitrateConfig autoAdjust = mVideoUIModuleConfig.getConfAutoAdjustBitrateConfig();
			mTbConfMgr.ConfCheckBitrate(autoAdjust.mDownStaticCount, autoAdjust.mDownDropStaticCount,
					autoAdjust.mDownContinousNoDropStaticsCount, autoAdjust.mUpStaticCount, autoAdjust.mUpDropStaticCount,
					autoAdjust.mUpContinousNoDropStaticsCount, autoAdjust.mStepBitrate);
		}else{
			int nSendRate = mTbConfMgr.ConfGetUpRate();
			int nRecvRate = mTbConfMgr.ConfGetDownRate();

			// Example: up 75 and down 90 counts as bad. Up 80 and down 90 is neither bad nor good,
			// so both counters stay unchanged.
			if ((nSendRate < LOSS_PERCENT_LOWER_LIMINT)
					|| (nRecvRate < LOSS_PERCENT_LOWER_LIMINT)) {
				mnCountOfNormal = 0;
				mnCountOfLoss++;
				// The test is equality, so the bad tip fires once per streak while the counter
				// keeps growing past 2.
				if (LOSS_COUNT == mnCountOfLoss) {
					if (mVideoModuleListener != null) {
						// 网络差提示
						mVideoModuleListener.TBUIVideoDelegate_ShowTip(7);
					}
				}
			} else {
				if ((nSendRate > LOSS_PERCENT_LOWER_LIMINT)
						&& (nRecvRate > LOSS_PERCENT_LOWER_LIMINT)) {
					mnCountOfLoss = 0;
					mnCountOfNormal++;
					// The counter is reset after firing, so during a long good run this tip
					// repeats on every second good check.
					if (LOSS_COUNT == mnCountOfNormal) {
						mnCountOfNormal = 0;
						if (mVideoModuleListener != null) {
							// 网络恢复提示
							mVideoModuleListener.TBUIVideoDelegate_ShowTip(6);
						}
					}
				}
			}
		}
		// Reposted on both paths, so checking continues until stopNetCheck is called.
		mhandlerNetCheck.postDelayed(mrunableNetCheck, 1000);
	}
}
