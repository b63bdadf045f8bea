/*
 * Builds two conference-settings views and keeps them in step with the conference manager: an
 * inflated local-video quality panel with three bitrate radio buttons, and a toggle for following
 * conference sync. createItems must run before the view getters return anything but null.
 * setEnableVideoSet may come earlier or later, because its flag is applied both when the buttons
 * are built and on each later call. Radio choices go to the registered callback as levels 0 to 2,
 * while toggle changes go straight to TBConfMgr. Presenter, host and sync notifications recompute
 * whether the toggle may be used.
 */
package renmelio.sdk.impl.confset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.tb.conf.api.TBConfMgr;

import tb.tbconfsdk.R;

import renmelio.sdk.interfacekit.confset.ITBUIConfSetMainModuleKit;

public final class TBUIConfSetMainModuleKitImpl implements ITBUIConfSetMainModuleKit {
	private Context mContext = null;
	private IConfSetCallback mIConfSetMainCallback = null;
	private TBConfMgr mtbConfMgr = null;
	/**
	 * Holds the enable state for the bitrate buttons across createItems, so an earlier
	 * setEnableVideoSet call still takes effect; unInitModule resets it to false.
	 */
	private boolean mbLocalVideoEnabledSendBitrate = false;

	public TBUIConfSetMainModuleKitImpl(Context context,
			TBConfMgr tbConfMgr){
		mtbConfMgr = tbConfMgr;
		mContext = context;
	}

	public RadioButton mrbBitrateSetLow = null;
	public RadioButton mrbBitrateSetMid = null;
	public RadioButton mrbBitrateSetHigh = null;
	public RadioGroup mrgVideoBitrate = null;

	private ViewGroup mViewLocalQuality = null;
	private ToggleButton mViewConfSync = null;

	/**
	 * Returns null until createItems has inflated the panel.
	 */
	public View getLocalVideoQualityChangeView() {
		return mViewLocalQuality != null ? mViewLocalQuality : null;
	}

	public View getConfSyncChangeView() {
		return mViewConfSync != null ? mViewConfSync : null;
	}

	@Override
	public void createItems(Context context) {

		// The inflater comes from the constructor's context, while the toggle below is built with
		// the context passed to this method.
		LayoutInflater inflaterQuality = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewLocalQuality = (ViewGroup) inflaterQuality.inflate(
				R.layout.tb_conf_set_local_video_container, null, false);

		mViewConfSync = new ToggleButton(context);
		mViewConfSync.setBackgroundResource(R.drawable.tb_btn_toggle_bg);
		mViewConfSync.setText("");
		mViewConfSync.setTextOff("");
		mViewConfSync.setTextOn("");

		mrgVideoBitrate = (RadioGroup) mViewLocalQuality
				.findViewById(R.id.conf_set_rg_video_byte);
		mrbBitrateSetLow = (RadioButton) mViewLocalQuality
				.findViewById(R.id.conf_set_rb_low);
		mrbBitrateSetMid = (RadioButton) mViewLocalQuality
				.findViewById(R.id.conf_set_rb_middle);
		mrbBitrateSetHigh = (RadioButton) mViewLocalQuality
				.findViewById(R.id.conf_set_rb_high);

		//如果能发视频，则用户可以设置视频码率。
		if(mbLocalVideoEnabledSendBitrate) {
			mrbBitrateSetLow.setEnabled(true);
			mrbBitrateSetMid.setEnabled(true);
			mrbBitrateSetHigh.setEnabled(true);
		}
		else {
			mrbBitrateSetLow.setEnabled(false);
			mrbBitrateSetMid.setEnabled(false);
			mrbBitrateSetHigh.setEnabled(false);
		}

		mrgVideoBitrate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A selection made with no callback registered, or after destroyRes cleared it, is
				// dropped. For example, checking conf_set_rb_middle sends level 1.
				if (mIConfSetMainCallback != null) {
					if (checkedId == R.id.conf_set_rb_low) {
						mIConfSetMainCallback.IConfSetCallback_adjustVideoBitrate(0);
					} else if (checkedId == R.id.conf_set_rb_middle) {
						mIConfSetMainCallback.IConfSetCallback_adjustVideoBitrate(1);
					} else if (checkedId == R.id.conf_set_rb_high) {
						mIConfSetMainCallback.IConfSetCallback_adjustVideoBitrate(2);
					}
				}
			}
		});

		//初始化会议同步按钮状态
		initSyncButtonState();
		mViewConfSync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button,
					boolean isChecked) {
				//设置是否跟随会议同步
				 mtbConfMgr.ConfSetFollowConference(isChecked);	
			}
		});
	}
	
	/**
	 * Always clears the callback. Only when bReleaseAll is true are the button references, context
	 * and manager dropped.
	 */
	public void destroyRes(boolean bReleaseAll) {
		//1.删除状态回调listener
		mIConfSetMainCallback = null;
				
		if(bReleaseAll) {
			mrbBitrateSetLow = null;
			mrbBitrateSetMid = null;
			mrbBitrateSetHigh = null;
			mrgVideoBitrate = null;
			mViewConfSync = null;
			
			mContext = null;
			mtbConfMgr = null;
		}
	}
	
	public void initModule() {
	}
	
	public void unInitModule() {
		mbLocalVideoEnabledSendBitrate = false;
	}

	/**
	 * Needs the toggle from createItems and a non-null manager.
	 */
	public void initSyncButtonState() {
		// 初始化会议同步按钮
		if (mtbConfMgr.ConfGetFollowConference()) {
			mViewConfSync.setChecked(true);
		} else {
			mViewConfSync.setChecked(false);
		}
	}
	
	public void setEnableVideoSet(boolean bEnabe) {
		mbLocalVideoEnabledSendBitrate = bEnabe;
		// Before createItems the group is null, so only the flag is stored and createItems applies
		// it.
		if(mrgVideoBitrate != null) {
			if(bEnabe) {
				mrbBitrateSetLow.setEnabled(true);
				mrbBitrateSetMid.setEnabled(true);
				mrbBitrateSetHigh.setEnabled(true);
			}
			else {
				mrbBitrateSetLow.setEnabled(false);
				mrbBitrateSetMid.setEnabled(false);
				mrbBitrateSetHigh.setEnabled(false);
			}
		}
	}
	
	public void onPresenterModified() {
		_modifyConfToggleSynchr();
	}
	
	public void onHostModified() {
		_modifyConfToggleSynchr();
	}
	
	public void onConfSynchrChanged() {
		_modifyConfToggleSynchr();
	}
	
	/**
	 * For example, if you are the presenter the toggle is disabled. If not, it is disabled when
	 * sync is on and you are not host, and enabled otherwise, including for a host with sync on.
	 */
	private void _modifyConfToggleSynchr() {
		if(mViewConfSync != null) {
			//如果是演示者，或会议同步开启时自己不是主持人。
			if (mtbConfMgr.ConfIsSelfPresenter()
					|| (mtbConfMgr.ConfGetConfSynchr()
							&& !mtbConfMgr.ConfIsSelfHost())) {
				// 不允许设置
				mViewConfSync.setEnabled(false);
			} else {
				// 允许设置
				mViewConfSync.setEnabled(true);
			}
		}
	}
	
	//设置视频码率调整的回调Listener。
	public void setConfSetCallbackListener(IConfSetCallback listener) {
		mIConfSetMainCallback = listener;
	}
	
	/**
	 * The level passed is 0 for low, 1 for middle and 2 for high, matching the radio button
	 * checked.
	 */
	public interface IConfSetCallback {
		public abstract void IConfSetCallback_adjustVideoBitrate(int level);//0低，1，中，2，高
	}

}
