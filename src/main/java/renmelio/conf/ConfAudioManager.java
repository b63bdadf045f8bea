/*
 * Connects the conference's audio events to a headset-aware audio controller and the system
 * AudioManager. The constructor builds the controller, picks a media log directory (external
 * Downloads/medialog when storage is mounted, an internal path otherwise) and registers for voice
 * events. startSession registers the sink and the receivers, binds the voice service and sets
 * communication mode. stopSession undoes each of these and restores normal mode, and release then
 * drops the references. audioManager exists only between startSession and stopSession, so
 * onHeadsetStateChanged relies on that window.
 */
package renmelio.conf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.tb.conf.api.TBConfMgr;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.audio.client.VoeClient;
import renmelio.base.receiver.ReceiverManager;
import renmelio.base.receiver.ReceiverManager.IntentHandler;
import renmelio.base.util.FileUtils;
import renmelio.core.listener.AudioListener;
import renmelio.core.voice.HeadsetAudioController;
import renmelio.core.voice.HeadsetAudioController.HeadsetListener;
import renmelio.core.voice.VoiceManager;
import renmelio.core.voice.VoiceManager.VoiceEventListener;
import renmelio.facade.SdkManager;
import renmelio.conf.callback.AudioCallback;
import renmelio.conf.view.ToolbarListener;

public final class ConfAudioManager implements ToolbarListener, IntentHandler, VoiceEventListener, HeadsetListener, AudioListener {

	private String outputDir = ""; // 语音日志路径 
	private TBConfMgr conf = null;
	private HeadsetAudioController audioCore = null;// 耳机模块控制器
	private VoeClient audioEngine = null;			// 音频引擎模块
	private AudioCallback listener = null;			// 接口回调
	private int recordPort;							// 录音端口
	private String audioConfig = "";
	 
	private Context context = null;
	private AudioManager audioManager = null;
	private  Logger log = LoggerFactory.getLogger(ConfAudioManager.class);
	
	/**
	 * 构造函数
	 * @param appCtx
	 * @param confMgr
	 * @param voiceBPath
	 */
	public ConfAudioManager(Context appCtx, TBConfMgr confMgr, String voiceBPath) {
		this.context = appCtx;
		this.conf = confMgr;

		this.audioCore = new HeadsetAudioController(this.conf);
		// The controller's engine is kept so that stopRecording can call it directly.
		this.audioEngine = this.audioCore.getVoeEngine();
		String logDir = "";
		if (FileUtils.isExternalStorageMounted()) {
			logDir = FileUtils.getExternalDir(appCtx, Environment.DIRECTORY_DOWNLOADS, "medialog");
		} else {
			logDir = FileUtils.getInternalDir(appCtx, "Download/medialog");
		}
		
		// Makes sure the log path ends with a separator. For example, ".../medialog" becomes
		// ".../medialog/".
		if (!logDir.endsWith(File.separator)) {
			logDir = logDir + File.separator;
		}
		this.outputDir = logDir;
		this.audioCore.setLogPath(this.outputDir);
		this.initVoiceManager(voiceBPath);		
	}

	/**
	 * 会议开始
	 */
	public void startSession() {		
		// The sink is registered first, so conference audio events reach this object from here on.
		this.conf.setAudioSinkListener(this);
		this.audioCore.registerHeadsetReceiver(this.context);// 监听耳机插拔状态
		this.audioCore.setHeadsetListener(this);// 设置耳机状态回调		
		this.bindVoiceService();
		
		this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		// Reads the current headset state once, after audioManager is assigned.
		// onHeadsetStateChanged(boolean) dereferences audioManager, so it must not be reached
		// before this point.
		this.audioCore.onHeadsetStateChanged(this.context);

	    ReceiverManager.getInstance(this.context).register(this);// 监听通话相关广播
	}

	/**
	 * 会议结束
	 */
	public void stopSession() {
		// Undoes startSession, which must have run first because audioManager is dereferenced
		// below.
		ReceiverManager.getInstance(this.context).unregister(this);// 取消监听通话相关广播
		this.setAudioCallback(null);// 释放监听
		this.conf.setAudioSinkListener(null);// 释放监听	
		this.audioCore.shutdown(this.context);
		this.audioCore.unregisterHeadsetReceiver(this.context);// 取消监听耳机的插拔状态
		
		this.audioManager.setMode(AudioManager.MODE_NORMAL);
		this.audioManager = null;	
	}
	
	/**
	 * 释放引擎
	 */
	public void release() {
		// conf and context become null here, so stopSession must be called before this method.
		this.audioCore.release(this.context);
		this.conf = null;
		this.context = null;
		this.audioEngine = null;
		this.audioCore = null;	
	}
	
	/**
	 * 声音服务
	 */
	public void bindVoiceService() {
		boolean ret = this.audioCore.bindVoeService(this.context, this.audioConfig);
		// audioConfig is never changed from "", so the logged size is 0.
		log.debug("bindVoeService, ret," + ret + " AudioConfig size: " + this.audioConfig.length() +"audio version:" + this.audioCore.getVoeVersion());
	}
	
	/**
	 * 开始录音并发送数据
	 */
	public int startRecording() {
		// recordPort is the value last delivered through onRecordAudioPort. If no port has arrived
		// yet, it is 0.
		this.audioCore.startRecordAudio(this.recordPort);
		return 0;
	}
	
	/**
	* 停止录音
	* @return
	*/
	public int stopRecording() {
		this.audioEngine.stopRecord(true);	
		return 0;
	}
	
	/**
	 * 获取音频版本
	 * @return
	 */
	public String getAudioVersion() {
		return this.audioCore.getVoeVersion();
	}
	
	/**
	 * 设置音频输入设备Mute，true：静音
	 * @param mute
	 */
	@Override
	public void audioInputDeviceMute(boolean mute) {
		// Mute stops the member's audio in the conference, and unmute requests it again.
		if (mute) {
			this.conf.MediaStopAudio();
		} else {
			this.conf.MediaReqAudio();
		}
	}
	
	/**
	 * 设置语音回调
	 * @param ac
	 */
	@Override
	public void setAudioCallback(AudioCallback ac) {
		this.listener = ac;
	}

	/**
	 * 设置录音端口
	 */
	@Override
	public boolean onRecordAudioPort(int nPort) {
		log.debug("OnMeetingRecordAudioPort,record port," + nPort);
		this.recordPort = nPort;
		return true;
	}

	/**
	 * 会议中激活语音返回
	 */
	@Override
	public boolean onConfAudioStatusChanged(short nUserId, boolean state) {
		// Starts or stops playback for that user id only.
		if (state){
			this.audioCore.startPlayAudio(nUserId);
		} else {
			this.audioCore.stopPlayAudio(nUserId);
		}
		return true;
	}
	
	@Override
	public boolean onMyAudioReqRejectByHost(int cutStatus) {
		if (null != this.listener) {
			this.listener.onShowTip(1);
		}
		// The callback always receives tip code 1, whatever cutStatus is, and the method always
		// returns false.
		return false;
	}
	
	/**
	 * 设置耳机播放方式
	 * @param state
	 */
	@Override
	public void onHeadsetStateChanged(boolean state) {
		log.debug("IAudioEventInterface_PeripheralChange,SpeakerOn " + state);

		// true turns the speakerphone off and false turns it on.
		if (state) {
            this.audioManager.setSpeakerphoneOn(false);
        } else {
        	this.audioManager.setSpeakerphoneOn(true);
        } 
	}

	/**
	 * 录音码流数据
	 */
	@Override
	public void onRecordResult(boolean accept) {
		// Passes the result to the optional callback. Nothing happens when none is set.
		if (null != this.listener) {
			this.listener.onMyAudioEnabled(accept);
		}
	}
	
	/**
	 * 通话状态变化广播
	 */
	@Override
	public void handle(Context context, Intent intent) {
		
		// An outgoing call or a ringing phone marks the member as on the phone. An answered call
		// leaves the conference through the core module. Going back to idle clears the phone flag.
		// Other actions are only logged.
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			this.conf.ConfSetPhoneStatus(true);
		} else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
			
			TelephonyManager tm  =(TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);

			switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING: {
					this.conf.ConfSetPhoneStatus(true);
				} break;				
				case TelephonyManager.CALL_STATE_OFFHOOK: {
					SdkManager.getInstance().getCoreModule().leave(false);
		         } break;
			    case TelephonyManager.CALL_STATE_IDLE: {
			    	this.conf.ConfSetPhoneStatus(false);
				} break;
				default:
					break;
			}
		} else if (intent.getAction().equals("android.intent.action.ANSWER")) {
			log.debug("action:" + intent.getAction());
		} else {
			log.debug("action:" + intent.getAction());
		}
	}
	
	/**
	 * 注册语音事件监听
	 */
	private void initVoiceManager(String voiceBPath) {
		// The VoiceManager is held only in this local variable. This object receives its events as
		// the listener.
		VoiceManager voiceManager = new VoiceManager(context);
		voiceManager.setListener(this);		
	}
}
