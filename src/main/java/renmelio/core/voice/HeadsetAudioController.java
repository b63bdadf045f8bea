/*
 * Wraps a VoeClient audio engine for recording and per-user playback, and switches its AEC mode as
 * headsets come and go. bindVoeService either binds VoeRemoteService, whose connection callback
 * hands the binder to the engine and initializes it, or initializes the engine locally.
 * startPlayAudio pairs each user id with a fresh media id, starting engine playback and creating a
 * matching UDP channel in TBConfMgr; destroyPlayback undoes both. A broadcast receiver and the
 * refresh methods check wired and Bluetooth state and pass the result to setAecMode and the
 * HeadsetListener.
 */
package renmelio.core.voice;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import com.tb.conf.api.TBConfMgr;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.audio.client.VoeClient;
import tb.audio.service.IVoeRemoteService;
import tb.audio.service.VoeRemoteService;

public class HeadsetAudioController{
	/**
	 * For Bluetooth events the intent extras are ignored and the adapter is queried again. Wired
	 * plug events use the state extra, where 0 means unplugged, 1 means plugged, and any other
	 * value is ignored.
	 */
	private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
				if (isBluetoothHeadsetConnected()) {
					onHeadsetConnected();
					logger.debug("HeadsetPlugReceiver, ACTION_CONNECTION_STATE_CHANGED, bluetooth headset connected");
				} else {
					onHeadsetDisconnected(context);
					logger.debug("HeadsetPlugReceiver, ACTION_CONNECTION_STATE_CHANGED, bluetooth headset disconnected");
				}
			} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				if (intent.hasExtra("state")) {
					if (intent.getIntExtra("state", 0) == 0) {
						onHeadsetDisconnected(context);
						logger.debug("HeadsetPlugReceiver, android.intent.action.HEADSET_PLUG, wired headset disconnected");
					} else if (intent.getIntExtra("state", 0) == 1) {
						onHeadsetConnected();
						logger.debug("HeadsetPlugReceiver, android.intent.action.HEADSET_PLUG, wired headset connected");
					}
				}
			}
		}
	};

	
	/**
	 * Links one remote user id to the media id used for its engine playback and UDP channel;
	 * shutdown skips entries whose uid is 0.
	 */
	private class PlaybackEntry{
		public short uid;
		public int mediaId;
		public PlaybackEntry(short uid){
			this.uid = uid;
		}
	}
	
	private ServiceConnection voeConnection = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			// Only the remote path arrives here, and voeBound becomes true only in this callback,
			// so the local path in bindVoeService never sets it.
			voeService = IVoeRemoteService.Stub.asInterface(arg1);
			logger.debug("voe service onServiceConnected");
			
			voeEngine.setRemoteService(voeService);
			voeBound = true;
			voeEngine.init(useRemoteService, logPath,audioConfig,null);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			logger.debug("voe service onServiceDisconnected");
			voeBound = false;
			voeService = null;
			// The check is needed because release() may already have cleared the engine.
			if(null != voeEngine){
				voeEngine.setRemoteService(null);
			}
		}
	};
	private String logPath = "";
	private boolean receiverRegistered = false;
	private boolean voeBound = false;
	/**
	 * Counter for media ids; it is incremented before each start attempt, so the first id handed
	 * out is 13124.
	 */
	private int mediaId = 13123;
	private String audioConfig = "";
	private HeadsetListener headsetListener = null;
	private IVoeRemoteService voeService = null;
	private boolean useRemoteService = false;
	private VoeClient voeEngine = null;
	private Logger logger = LoggerFactory.getLogger(HeadsetAudioController.class);
	private TBConfMgr confMgr = null;
	private Context context = null;
	
	
	private ArrayList<PlaybackEntry> playbackEntries = new ArrayList<PlaybackEntry>();

	public HeadsetAudioController(TBConfMgr confMgr) {
		voeEngine = new VoeClient();
		this.confMgr = confMgr;
	}
	
	/**
	 * Only drops references and neither unbinds nor unregisters. shutdown must come before it,
	 * since shutdown uses the engine and playback list set to null here.
	 */
	public void release(Context context){
		headsetListener = null;
		playbackEntries = null;
		voeEngine = null;
		confMgr = null;
		this.context = null;
	}

	public void shutdown(Context context) {
		voeEngine.stopRecord(true);
		// Playbacks are torn down before the engine is released, because destroyPlayback still
		// calls stopPlay on it.
		for (PlaybackEntry entry : playbackEntries) {
			if (0 != entry.uid) {
				destroyPlayback(entry);
			}
		}
		voeEngine.release();
		unbindVoeService(context);
		playbackEntries.clear();
	}
	
	public void setLogPath(String logPath){
		this.logPath = logPath;
	}
	
	public boolean bindVoeService(Context c, String audioConfig){
		boolean bindRet = false;
		this.audioConfig = audioConfig;
		this.context = c;
		if(voeBound){
			logger.debug("bindVoeService,has bound");
		}else{
			if(useRemoteService){
				bindRet = c.bindService(new Intent(c, VoeRemoteService.class), voeConnection, Context.BIND_AUTO_CREATE);
			}else{
				// Local path: the engine is initialized directly with the context, and voeBound
				// stays false, so each call runs init again.
				voeEngine.init(false, logPath,audioConfig,c);
				bindRet = true;
			}
		}
		return bindRet;
	}
	
	public boolean unbindVoeService(Context c){
		boolean unBindRet = false;
		// The context is cleared even when nothing was bound, which stops startRecordAudio from
		// refreshing the AEC mode afterwards.
		this.context = null;
		if(!voeBound){
			logger.debug("unbindVoeService,has unbound");
			return false;
		}else{
			logger.debug("unbindVoeService");
			voeBound = false;
			c.unbindService(voeConnection);
			unBindRet = true;
		}
		return unBindRet;
	}
	
	
	public VoeClient getVoeEngine(){
		return voeEngine;
	}
	
	public void startRecordAudio(int channel){
		int ret = voeEngine.startRecord(0,channel);
		logger.debug("startRecordAudio ,ret: " + ret);
		
		if (null != headsetListener)
		{
			// The listener is told of success only when startRecord returns 1.
			headsetListener.onRecordResult(1 == ret);
		}
		logger.info("startRecordAudio,port," + channel + "--reulst:" + ret);
		voeEngine.setProcessStatus(0, true);
		voeEngine.setProcessStatus(1, true);
		voeEngine.setProcessStatus(3, true);
		// bindVoeService sets the context and unbindVoeService clears it, so the mode is refreshed
		// only between those calls.
		if(context != null){
			refreshAecMode(context);
		}
	}
	
	public void refreshAecMode(Context context){
		final boolean connected = isHeadsetConnected(context);
		setAecMode(connected);
	}
	
	public void startPlayAudio(short userId){
		if(0 < userId){
			boolean exist = false;
			for (PlaybackEntry entry : playbackEntries) {
				if(entry.uid == userId){
					logger.error("playAudio,has exist uid," + userId);
					exist = true;
					break;
				}
			}
			if(!exist){
				PlaybackEntry playBackEntry = new PlaybackEntry(userId);
				int failCount = 0;
				// Up to five attempts are made, each with a new media id. On success a UDP channel
				// is created for the user, the volume scale is set and the entry is stored; if all
				// five fail, nothing is stored.
				do {
					++mediaId;
					++failCount;
					int ret = voeEngine.startPlay(mediaId);
					logger.debug("playAudio,StartPlay,ret," + ret);
					playBackEntry.mediaId = mediaId;
					if ( 0 == ret)
					{
						ret = confMgr.MediaCreateUdp(userId, mediaId);
						logger.debug("playAudio,ConfCreateUdp,ret," + ret);
						ret = voeEngine.setVolumeScaleRatio(mediaId, 2);
						logger.debug("playAudio,SetVolumeScaleRateio,ret," + ret);
						playbackEntries.add(playBackEntry);
						break;
					} 
				} while (failCount < 5);
			}
		}else{
			logger.error("playAudio,uid <=0");
		}
	}
	
	public void stopPlayAudio(short userId){
		if(0 < userId){
			PlaybackEntry findPlayback = null;
			for(PlaybackEntry entry : playbackEntries){
				if(entry.uid == userId){
					findPlayback = entry;
					// break follows the removal at once, so the for-each iterator never advances
					// over the changed list.
					playbackEntries.remove(entry);
					break;
				}
			}
			if(null != findPlayback){
				destroyPlayback(findPlayback);
			}else{
				logger.error("stopPlayAudio,not find uid," + userId);
			}
		}else{
			logger.error("stopPlayAudio,uid <=0");
		}
	}
	
	public boolean isHeadsetConnected(Context c){
		boolean isWiredHeadsetConnected = isWiredHeadsetConnected(c);
		boolean isBlueToothHeadsetConnected = isBluetoothHeadsetConnected();
		logger.debug("HeadsetPlug, isWiredHeadsetConnected, isBluetoothHeadsetConnected: " + isWiredHeadsetConnected + ", " + isBlueToothHeadsetConnected);
		return isWiredHeadsetConnected || isBlueToothHeadsetConnected;
	}
	
	public String getVoeVersion(){
		return voeEngine.getVersion();
	}
	
	private boolean isWiredHeadsetConnected(Context c) {
		AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.isWiredHeadsetOn();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private boolean isBluetoothHeadsetConnected() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A missing adapter, as on devices without Bluetooth, counts as not connected; otherwise
		// the headset profile state must equal STATE_CONNECTED.
		return (null != adapter)
				&& (0 != adapter
						.getProfileConnectionState(BluetoothHeadset.HEADSET))
				&& (BluetoothProfile.STATE_CONNECTED == adapter
						.getProfileConnectionState(BluetoothHeadset.HEADSET));
	}
	
	public void registerHeadsetReceiver(Context c) {
		// The flag keeps the receiver from being registered twice.
		if (receiverRegistered) {
			return;
		}
		receiverRegistered = true;

		IntentFilter i = new IntentFilter();
		i.addAction(Intent.ACTION_HEADSET_PLUG);
		i.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		c.registerReceiver(headsetReceiver, i);
	}

	public void unregisterHeadsetReceiver(Context c) {
		if (!receiverRegistered) {
			return;
		}
		// The flag is cleared before unregistering, so a failed call is logged and not retried.
		receiverRegistered = false;
		try {
			c.unregisterReceiver(headsetReceiver);
		} catch (Exception e) {
			logger.debug("unRegisterHeadsetPlugReceiver, " + e.toString());
		}
	}
	
	/** Tells the listener whether a headset is connected now. */
	public void onHeadsetStateChanged(Context c) {
		if (isHeadsetConnected(c)) {
			onHeadsetConnected();
		} else {
			onHeadsetDisconnected(c);
		}
	}

	private void onHeadsetDisconnected(Context c) {
		// Checks again so that losing one headset type while the other is still connected does not
		// report a disconnect.
		if (!isHeadsetConnected(c)) {
			if(null != headsetListener){
				headsetListener.onHeadsetStateChanged(false);
			}
			setAecMode(false);
		}
	}

	private void onHeadsetConnected() {
		if(null != headsetListener){
			headsetListener.onHeadsetStateChanged(true);
		}
		setAecMode(true);
	}
	
	private void setAecMode(boolean headsetConnected) {
		// A connected headset selects mode 0; no headset selects mode 2.
		int aecMode = headsetConnected ? 0 : 2;
		boolean ret = voeEngine.setAecmMode(aecMode);
		logger.debug("HeadsetPlug, SetAecmMode, aecMode: " + ret + ", " + aecMode);
	}

	private void destroyPlayback(PlaybackEntry entry){
		voeEngine.stopPlay(entry.mediaId);
		// The engine stream is stopped before its UDP channel is destroyed.
		int ret = confMgr.MediaDestroyUdp(entry.uid, entry.mediaId);
		logger.debug("stopPlayAudio,MediaDestroyUdp,ret," + ret);
	}
	
	public void setHeadsetListener(HeadsetListener headsetListener){
		this.headsetListener = headsetListener;
	}
	
	public interface HeadsetListener{
		public void onHeadsetStateChanged(boolean connected);
		public void onRecordResult(boolean success);
	}
}
