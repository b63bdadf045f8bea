/*
 * Provides the SDK audio module by linking the conference manager, an AudioEvent helper that
 * supplies the voice engine manager, the Android AudioManager and phone-state broadcasts. The
 * constructor builds the log directory and requests the engine config, which comes back through
 * the config callback and is stored for bindVoeService. Calls run in this order: constructor,
 * initModule, then unInitModule, then destroyRes. Conference callbacks start or stop local
 * recording and remote playback, and phone-call broadcasts set the conference phone status or
 * leave the conference.
 */
package renmelio.sdk.impl;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.tb.conf.api.TBConfMgr;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.audio.api.export.TbVoeMgr;

import renmelio.base.broadcast.BroadcastModule;
import renmelio.base.utils.FilesUtils;
import renmelio.core.audio.AudioEngineConfig;
import renmelio.core.audio.AudioEvent;
import renmelio.core.listener.ITBAudioModuleListener;
import renmelio.sdk.RENMELIO;
import renmelio.sdk.interfacekit.ITBAudioModuleKit;
import renmelio.sdk.listener.ITBAudioModuleKitListener;

public final class TBAudioModuleKitImpl implements ITBAudioModuleKit,
		ITBAudioModuleListener,AudioEvent.IAudioEventInterface, AudioEngineConfig.IAudioEngineConfigCallBack,
        BroadcastModule.IBroadcastModuleReceiver {
	/**
	 * Set in the constructor so that it always ends with File.separator.
	 */
	private String mszLogFilePath = "";
	/**
	 * Holds the port from the last TbConfSink_OnMeetingRecordAudioPort call, and is 0 until that
	 * call arrives. OnMyAudioEnabled uses it as it is.
	 */
	private int mnRecordPort;
	private TBConfMgr mtbConfMgr = null;
	private AudioEvent mAudioEvent = null;
	private TbVoeMgr mTbVoeMgr = null;
	private ITBAudioModuleKitListener audioModuleKitListener = null;
	/**
	 * Stays empty until the engine config callback fires; bindVoeService passes whatever text it
	 * holds at that moment.
	 */
	private String mszAudioConfig = "";
	private Context mContext = null;
	/**
	 * Assigned only in initModule and set to null in unInitModule.
	 * IAudioEventInterface_PeripheralChange needs it, so that callback must fall between those two
	 * calls.
	 */
	private AudioManager mAudioMgr = null;
	private Logger LOG = LoggerFactory.getLogger(TBAudioModuleKitImpl.class);

	public TBAudioModuleKitImpl(Context context,TBConfMgr tbConfMgr,String siteName) {
		mContext = context;
		mtbConfMgr = tbConfMgr;
		mAudioEvent = new AudioEvent(mtbConfMgr);
		mTbVoeMgr = mAudioEvent.getTbVoeMgr();
		
		String logFilePath = "";
		// External storage, when writable, gives a medialog path under the Downloads directory
		// type; otherwise the internal path Download/medialog is used.
		if(FilesUtils.isExternalStorageWritable()) 
			{ logFilePath = FilesUtils.getPrivateAlbumStorageFilesDir(context, Environment.DIRECTORY_DOWNLOADS , "medialog");}
		else 
			{ logFilePath = FilesUtils.getInternalFilesDir(context, "Download/medialog");}
		// A separator is appended only when it is missing: .../medialog becomes .../medialog/, and
		// .../medialog/ stays as it is.
		if(!logFilePath.endsWith(File.separator)){
			mszLogFilePath = logFilePath + File.separator;
		} else {
			mszLogFilePath = logFilePath;
		}
		mAudioEvent.setLogPath(mszLogFilePath);
		// This must come after mContext is assigned, because the config helper is built from
		// mContext.
		_initAudioConfig(siteName);
	}

	public void initModule() {
		mtbConfMgr.setAudioSinkListener(this);
		mAudioEvent.registerHeadsetPlugReceiver(mContext);
		mAudioEvent.setAudioEventInterface(this);
		bindVoeService();
		mAudioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Communication mode is set before initHeadset, and unInitModule puts MODE_NORMAL back.
		mAudioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
		mAudioEvent.initHeadset(mContext);
		BroadcastModule.getBroadCastInstance(mContext).registerPhoneStateReceiver(this);
	}

	/**
	 * Reverses initModule: removes the phone-state receiver and all listeners, shuts down the
	 * audio event layer and restores normal audio mode, leaving mAudioMgr null.
	 */
	public void unInitModule() {
		BroadcastModule.getBroadCastInstance(mContext).unregisterReceiver(this);
		setAudioModuleListener(null);
		mtbConfMgr.setAudioSinkListener(null);
		mAudioEvent.unInitModule(mContext);
		mAudioEvent.unRegisterHeadsetPlugReceiver(mContext);
		mAudioMgr.setMode(AudioManager.MODE_NORMAL);
		mAudioMgr = null;
	}

	/**
	 * Call this after unInitModule, which still needs mAudioEvent and mtbConfMgr; once this runs
	 * they are null.
	 */
	public void destroyRes() {
		mAudioEvent.destroyRes(mContext);
		mtbConfMgr = null;
		mContext = null;
		mTbVoeMgr = null;
		mAudioEvent = null;
	}

    public void bindVoeService(){
        boolean bRet = mAudioEvent.bindVoeService(mContext,mszAudioConfig);
        LOG.debug("bindVoeService, ret," + bRet +" AudioConfig size: " + mszAudioConfig.length() + "audio version:" + mAudioEvent.getAudioVersion());
    }

	public int OnMyAudioEnabled() {
		// Always returns 0, whatever the recording start does.
		mAudioEvent.startRecordAudio(mnRecordPort);
		return 0;
	}

	public int OnMyAudioDisabled() {
		// Stops recording through the engine manager directly, not through AudioEvent, and always
		// returns 0.
		mTbVoeMgr.StopRecord(true);
		return 0;
	}

	/**
	 * Returns false and does nothing; remote playback is driven by
	 * TbConfMobileMediaEv_OnConfAudioStatusChanged instead.
	 */
	public boolean OnUserAudioEnabled(final short uid) {
		return false;
	}

	public boolean OnUserAudioDisabled(final short uid) {
		return false;
	}


    /**
     * Output mute is not tracked: the getter always returns false and the setter ignores its
     * argument.
     */
    @Override
	public boolean audioOutputDeviceMute() {
		return false;
	}

	@Override
	public void audioOutputDeviceMute(boolean muteEnable) {

	}

	@Override
	public boolean audioInputDeviceMute() {
		// Input counts as muted exactly when conference media audio is not enabled.
		return !mtbConfMgr.MediaIsAudioEnable();
	}

	@Override
	public void audioInputDeviceMute(boolean muteEnable) {
		// Muting stops conference audio and unmuting requests it again; no local mute state is
		// kept.
		if(muteEnable){
			mtbConfMgr.MediaStopAudio();
		} else {
			mtbConfMgr.MediaReqAudio();
		}
	}

	@Override
	public void setAudioModuleListener(ITBAudioModuleKitListener listener) {
		audioModuleKitListener = listener;
	}

	@Override
	public boolean TbConfSink_OnMeetingRecordAudioPort(final int nRecordAudioPort){
		LOG.debug("OnMeetingRecordAudioPort,record port," + nRecordAudioPort);
		mnRecordPort = nRecordAudioPort;
		return true;
	}

	@Override
	public boolean TbConfMobileMediaEv_OnConfAudioStatusChanged(final short nUid,
			final boolean bEnabled){
		// Starts or stops playback of that user's audio to match the reported state.
		if (bEnabled) {
			mAudioEvent.playAudio(nUid);
		}else {
			mAudioEvent.stopPlayAudio(nUid);
		}
		return true;
	}

	@Override
	public boolean TbConfSink_OnMyAudioReqRejectByHost(int nAudioControlType){
		// nAudioControlType is not passed on. The listener receives only tip code 1, and nothing
		// is sent when no listener is set.
		if (audioModuleKitListener != null) {
			// 1: 本地音频被主持人拒绝
			audioModuleKitListener.ITBAudioModuleKitListener_ShowTip(1);
		}
		return false;
	}

	@Override
	public void IAudioEventInterface_PeripheralChange(boolean bSpeakerOn) {
		LOG.debug("IAudioEventInterface_PeripheralChange,SpeakerOn " + bSpeakerOn);
		// The speakerphone is set to the opposite of the flag: true turns it off and false turns
		// it on.
		if(bSpeakerOn){
			mAudioMgr.setSpeakerphoneOn(false);
		}else{
			mAudioMgr.setSpeakerphoneOn(true);
		}
	}

	@Override
	public void IAudioEventInterface_AudioRecordEnabled(boolean bEnabled) {
		// Forwarded only while a listener is set. unInitModule clears the listener, so later
		// events are dropped.
		if(audioModuleKitListener != null){
			audioModuleKitListener.ITBAudioModuleKitListener_onMyAudioEnabled(bEnabled);
		}
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starting an outgoing call marks the phone as busy for the conference.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            mtbConfMgr.ConfSetPhoneStatus(true);
        } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // OFFHOOK leaves the conference, RINGING marks the phone busy and IDLE clears that
            // mark; other states do nothing.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    RENMELIO.getInstance().getConfUIModuleKit().leaveConf(false);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    mtbConfMgr.ConfSetPhoneStatus(true);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    mtbConfMgr.ConfSetPhoneStatus(false);
                    break;
            }
        } else if (intent.getAction().equals(Intent.ACTION_ANSWER)) {
            LOG.debug("action:" + intent.getAction());
        } else {
            LOG.debug("action:" + intent.getAction());
        }
    }

	@Override
	public void IAudioEngineConfigCallBack_AcquireAudioEngineConfig(String szAudioConfig) {
		LOG.debug("IAudioEngineConfigCallBack_AcquireAudioEngineConfig " + szAudioConfig.length());
		// The stored text only affects a bindVoeService call made after this point.
		mszAudioConfig = szAudioConfig;
	}

	public  String getAudioVersion(){
		return mAudioEvent.getAudioVersion();
	}

    /**
     * Registers this object for the helper's callback before starting the version check with the
     * site name.
     */
    private void _initAudioConfig(String strSiteName) {
        AudioEngineConfig engineConfig = new AudioEngineConfig(mContext);
        engineConfig.setAudioEngineConfigCallBack(this);
        engineConfig.checkVersion(strSiteName);
    }
}
