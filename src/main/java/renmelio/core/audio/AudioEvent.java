/*
 * Ties a voice engine manager to a conference manager for one session. It starts the engine either
 * in process or through a bound remote service, starts capture, and opens one playback port per
 * remote uid, each paired with a UDP media channel. It also tracks wired and Bluetooth headsets to
 * pick the echo-cancellation mode. bindVoeService has to run first, and in remote mode AudioInit
 * waits for the connection callback. Headset broadcasts, initHeadset and startRecordAudio all end
 * in setAecmode. destroyRes nulls the list and managers, so unInitModule has to run before it.
 */
package renmelio.core.audio;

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
import android.os.IBinder;

import com.tb.conf.api.TBConfMgr;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.audio.api.export.TbVoeMgr;
import tb.audio.service.IVoeRemoteService;
import tb.audio.service.VoeRemoteService;

public class AudioEvent 
{
	private  Logger 				LOG = LoggerFactory.getLogger(AudioEvent.class);
	
	/**
	 * Passed to AudioInit, so it has to be set before bindVoeService or before the remote service
	 * connects.
	 */
	private String 					mszLogPath		=	"";
	
	/**
	 * Keeps the headset receiver from being registered twice or unregistered when it was never
	 * registered.
	 */
	private	boolean					mbIsHeadsetPlugReceivered	=	false;

	private TbVoeMgr 				mTbVoeMgr 			= null;
	private TBConfMgr				mTbConfMgr			=	null;
	/**
	 * Set by bindVoeService and cleared by unbindVoeService; startRecordAudio refreshes the AEC
	 * mode only while it is set.
	 */
	private Context                 mContext            =   null;
	
	/**
	 * Pairs a remote uid with the local playback port chosen in playAudio, so stopping can undo
	 * both the play and the UDP channel.
	 */
	private class AudioPlayChannel
	{
		public AudioPlayChannel(short uid)
		{
			this.uid=uid;
		}
		
		public int  port;
		public short uid;
	}
	
	/**
	 * Holds one entry per uid whose playback started; playAudio rejects a uid already in it.
	 */
	private ArrayList<AudioPlayChannel> mlistAudioPlayChannel  = new ArrayList<AudioPlayChannel>();
	
	
	public AudioEvent(TBConfMgr confMgr)
	{
		mTbVoeMgr			=	new TbVoeMgr();
		mTbConfMgr			=	confMgr;
	}

	/**
	 * Stops nothing itself; a later call to unInitModule or any play method would dereference the
	 * nulled fields.
	 */
	public void destroyRes(Context context)
	{
		mAudioEventInterface = null;
		mlistAudioPlayChannel	=	null;
		mTbVoeMgr			=	null;
		mTbConfMgr			=	null;
		mContext			=	null;
	}
	
	public void initModule()
	{

	}

	/**
	 * The engine is stopped before the service is unbound, and the list is cleared only after
	 * every channel's port and UDP channel has been released.
	 */
	public void unInitModule(Context context)
	{
		mTbVoeMgr.StopRecord(true);
		for(AudioPlayChannel iterable_element : mlistAudioPlayChannel)
		{
			if(iterable_element.uid != 0)
			{
				_stopPlayAudio(iterable_element);
			}
		}
		
		
		mTbVoeMgr.AudioUnInit();

		unbindVoeService(context);
		
		mlistAudioPlayChannel.clear();		
	}

	public void setLogPath(String logPath)
	{
		mszLogPath	=	logPath;
	}
	
	/////////////////////////////媒体引擎服务辅助函数
	private boolean		mbVoeServiceConnect		=	false;
	
	/**
	 * Port counter that is pre-incremented before each StartPlay attempt, so the first port tried
	 * is 13124; it is never decreased, so released ports are not handed out again.
	 */
	private int			mnBaseport				=	13123;
	private String      mszAudioConfig          =   "";
	/**
	 * Chooses a bound remote service (true) or in-process engine init (false) in bindVoeService
	 * and AudioInit.
	 */
	private boolean     mbUserRemoveVOEService      =   false;

	private IVoeRemoteService 		mServiceVoeRemote		= 	null;
	private ServiceConnection 		mServiceConnectionVoe	= 	new ServiceConnection() 
	{
	
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			// The proxy is given to the manager before AudioInit so that init goes through the
			// remote service; no context is passed in this path.
			mServiceVoeRemote = IVoeRemoteService.Stub.asInterface(service);
						
			LOG.debug("voe service onServiceConnected");
			
			mTbVoeMgr.setVoeRemoteService(mServiceVoeRemote);
			
			mbVoeServiceConnect			=	true;
			
			mTbVoeMgr.AudioInit(mbUserRemoveVOEService, mszLogPath, mszAudioConfig, null);

		}
	
		@Override
		public void onServiceDisconnected(ComponentName name) 
		{
			LOG.debug("voe service onServiceDisconnected");
			mbVoeServiceConnect	=	false;
			mServiceVoeRemote	=	null;
			
			// mTbVoeMgr may already be null after destroyRes.
			if(mTbVoeMgr != null)
				mTbVoeMgr.setVoeRemoteService(null);
		}
	};
			
	/**
	 * Returns false if already connected. In remote mode it returns bindService's result and init
	 * happens later in the callback. In local mode it inits at once and returns true, and the
	 * connected flag stays false, so a repeat call inits again and unbindVoeService does nothing.
	 */
	public boolean  bindVoeService(Context context, String strAudioConfig)
	{
		boolean bRet = false;

		mszAudioConfig = strAudioConfig;
		
		mContext = context;
		
		if(mbVoeServiceConnect)
		{
			LOG.debug("bindVoeService,has bound");
			bRet = false;
		}
		else
		{
			if(mbUserRemoveVOEService)
			{
				Intent serviceIntent =  new Intent(context, VoeRemoteService.class);
				bRet	=	context.bindService(serviceIntent, mServiceConnectionVoe, Context.BIND_AUTO_CREATE);		
			}
			else
			{
				mTbVoeMgr.AudioInit(false, mszLogPath, strAudioConfig, context);
				
				bRet	=	true;
					
			}
				
		}
		
		return bRet;
	}
	
	public boolean  unbindVoeService(Context context)
	{
		boolean bRet = false;
		
		mContext = null;
		
		if(!mbVoeServiceConnect)
		{
			LOG.debug("unbindVoeService,has unbound");
			bRet	=	false;
		}
		else
		{
			LOG.debug("unbindVoeService");
			// The flag is cleared here because Android does not call onServiceDisconnected for an
			// unbind the client asks for.
			mbVoeServiceConnect			=	false;
			context.unbindService( mServiceConnectionVoe);
			
			bRet	=	true;
		}
		return bRet;
	}
	
	public TbVoeMgr getTbVoeMgr()
	{
		return mTbVoeMgr;
	}

	/////////////////////应用层函数////////////
	public void startRecordAudio(int record_port)
	{
		int nCaptureResult = mTbVoeMgr.StartRecord(0, record_port );

		LOG.debug("startRecordAudio ,ret: " +nCaptureResult );
			
		if(mAudioEventInterface != null)
		{
			// Only a StartRecord result of 1 counts as success for the listener.
			mAudioEventInterface.IAudioEventInterface_AudioRecordEnabled( (1==nCaptureResult) );
		}
		
		LOG.info("startRecordAudio,port," + record_port + "--reulst:" + nCaptureResult);

		mTbVoeMgr.SetProcessStatus(0, true);
		mTbVoeMgr.SetProcessStatus(1, true);
		mTbVoeMgr.SetProcessStatus(3, true);

		if(mContext!=null) {
			updateAcemMode(mContext);
		}
	}

	public void updateAcemMode(Context context) {
		boolean result = isHeadsetConnected(context);
		setAecmode(result);
	}

	public void playAudio(short uid)
	{
		// uid 0 or below is rejected, so the list never holds such entries.
		if(uid>0)
		{
			// Runs once; the break after the port loop ends it.
			do 
			{
				AudioPlayChannel iterable_element ;
				
				//防止重复播放uid的音频
				for (Iterator<AudioPlayChannel> iterator = mlistAudioPlayChannel.iterator(); iterator.hasNext();)
		        {
		            iterable_element = iterator.next();
		            if (iterable_element.uid == uid) 
		            {
		            	LOG.error("playAudio,has exist uid," + uid);
		            	return;
		            }
		        }
				
				AudioPlayChannel audioPlayChannel	=	new AudioPlayChannel(uid);
				
				int nRet;
				
				int distributeCount	=	0;
				
				// Up to five tries. With the counter at 13123, it tries 13124 and stops on the
				// first port where StartPlay returns 0; if all fail it has tried 13124 to 13128
				// and the counter stays at 13128.
				do
				{
					mnBaseport++;
					distributeCount++;
				
					nRet	=	mTbVoeMgr.StartPlay(mnBaseport);
					LOG.debug("playAudio,StartPlay,ret," + nRet);
					
					// Set on each try, so it ends up holding the port that succeeded.
					audioPlayChannel.port	=	mnBaseport;
					
					if(0==nRet)
					{
						int nCRet;
						//通知媒体层,创建相应的通道进行播放
						nCRet	=	mTbConfMgr.MediaCreateUdp( uid,  mnBaseport);
						
						LOG.debug("playAudio,ConfCreateUdp,ret," + nCRet);
						
						// Volume scaling of 2.0 is applied only on the port that started.
						nCRet	=	mTbVoeMgr.SetVolumeScaleRatio(mnBaseport, 2.0f);
						
						LOG.debug("playAudio,SetVolumeScaleRateio,ret," + nCRet);
												

						break;	
					}
						
				}while(distributeCount < 5);

				// When all five tries fail, nothing is recorded, so a later playAudio for the same
				// uid can try again on new ports.
				if(0==nRet)
					mlistAudioPlayChannel.add(audioPlayChannel);

				break;
				
			}while(true);
			

		}
		else
		{
			LOG.error("playAudio,uid <=0");
		}
	}
	
	public void stopPlayAudio(short uid)
	{
		if(uid>0)
		{
			AudioPlayChannel findElement	=	null;
			
			for (AudioPlayChannel iterable_element : mlistAudioPlayChannel) 
	        {
	            if (iterable_element.uid == uid) 
	            {
	            	findElement	=	iterable_element;
	            	
	            	// Removing during the for-each is safe only because break follows at once and
	            	// the iterator is not advanced again.
	            	mlistAudioPlayChannel.remove(iterable_element);
	            	
	            	break;
	            	
	            }
	        }

			if(findElement != null)
			{
				_stopPlayAudio(findElement);
			}
			else
			{
				LOG.error("stopPlayAudio,not find uid," + uid);
			}
		}
		else
		{
			LOG.error("stopPlayAudio,uid <=0");
		}
	}

	public boolean  isHeadsetConnected(Context context)
	{
		boolean isWired = isWiredHeadsetConnected(context);
		boolean isBluetooth = isBluetoothHeadsetConnected();

		LOG.debug("HeadsetPlug, isWiredHeadsetConnected, isBluetoothHeadsetConnected: " + isWired + ", " + isBluetooth);
		// Both checks run on every call so both states get logged.
		return isWired || isBluetooth;
	}

	public String getAudioVersion()
	{
		return mTbVoeMgr.getVersion();
	}

	/////////////////////////////////////子函数/////////////////////////////
	private boolean isWiredHeadsetConnected(Context context)
	{

		AudioManager audiomanage = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		return audiomanage.isWiredHeadsetOn();
	}

	@TargetApi(14)
    private boolean isBluetoothHeadsetConnected()
    {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        if (mBluetoothAdapter == null)
            return false;

        // Only STATE_CONNECTED counts; connecting or disconnecting states return false, as does a
        // device with no Bluetooth adapter.
        if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED)
        {
            if (BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET))
                return true;
            else
                return false;
        }
        else
            return false;
    }

	private BroadcastReceiver mHeadsetPlugReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action))
			{
				// Reads the current profile state again instead of the intent's extras.
				if(isBluetoothHeadsetConnected())
				{
					handleHeadsetConnected();
					LOG.debug("HeadsetPlugReceiver, ACTION_CONNECTION_STATE_CHANGED, bluetooth headset connected");
				}
				else
				{
					handleHeadsetDisconnected(context);
					LOG.debug("HeadsetPlugReceiver, ACTION_CONNECTION_STATE_CHANGED, bluetooth headset disconnected");
				}
			}
			else if(Intent.ACTION_HEADSET_PLUG.equals(action))
			{
				// The wired "state" extra is 0 for unplugged and 1 for plugged; other values and a
				// missing extra are ignored.
				if(intent.hasExtra("state"))
				{
					if(intent.getIntExtra("state", 0) == 0)
					{
						handleHeadsetDisconnected(context);
						LOG.debug("HeadsetPlugReceiver, android.intent.action.HEADSET_PLUG, wired headset disconnected");
					}
					else if(intent.getIntExtra("state", 0) == 1)
					{
						handleHeadsetConnected();
						LOG.debug("HeadsetPlugReceiver, android.intent.action.HEADSET_PLUG, wired headset connected");
					}
				}
			}
		}
	};
	
	public void registerHeadsetPlugReceiver(Context context)
	{
		if(!mbIsHeadsetPlugReceivered)
		{
			mbIsHeadsetPlugReceivered = true;
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
			intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
			
			// ACTION_CONNECTION_STATE_CHANGED is included so that Bluetooth headset changes reach
			// the same receiver.
			context.registerReceiver(mHeadsetPlugReceiver, intentFilter);
		}
	}
	
	public void unRegisterHeadsetPlugReceiver(Context context)
	{
		if(mbIsHeadsetPlugReceivered)
		{
			mbIsHeadsetPlugReceivered = false;
			
			try
			{
				// Unregistering with a context the receiver was not registered on throws; the flag
				// is cleared first either way.
				context.unregisterReceiver(mHeadsetPlugReceiver);
			}
			catch (Exception e)
			{
				LOG.debug("unRegisterHeadsetPlugReceiver, " +  e.toString());
			}
		}
	}
	
	private void handleHeadsetDisconnected(Context context)
	{
		// Both headset kinds are checked again, so unplugging a wired headset while Bluetooth is
		// still connected keeps earphone mode and sends no event.
		if(!isHeadsetConnected(context))
		{
			if(mAudioEventInterface != null)
			{
				mAudioEventInterface.IAudioEventInterface_PeripheralChange(false);
			}

			setAecmode(false);
		}
	}
	
	private void handleHeadsetConnected()
	{
		// Unlike the disconnect path, this does not check again; any connect event switches to
		// earphone mode.
		if(mAudioEventInterface != null)
		{
			mAudioEventInterface.IAudioEventInterface_PeripheralChange(true);
		}

		setAecmode(true);
	}

	// Headset connected: earphone mode (0); otherwise speaker mode (2)
	private void setAecmode(boolean isConnected) {
		int aecMode = 0;
		if (isConnected) {
			aecMode = 0;
		}
		else {
			aecMode = 2;
		}
		// The boolean result is only logged; a failed switch is not retried.
		boolean result = mTbVoeMgr.SetAecmMode(aecMode);
		LOG.debug("HeadsetPlug, SetAecmMode, aecMode: " + result + ", " + aecMode);
	}
	
	private void _stopPlayAudio(AudioPlayChannel audioChannel  )
	{
		// Local playback stops before the conference layer tears down its UDP channel for the same
		// uid and port.
		mTbVoeMgr.StopPlay(audioChannel.port);
		
		int nCRet = mTbConfMgr.MediaDestroyUdp(audioChannel.uid, audioChannel.port);
		
		LOG.debug("stopPlayAudio,MediaDestroyUdp,ret," + nCRet);
	}
	
	/**
	 * Applies the current headset state once at start, since the receiver only reports later
	 * changes.
	 */
	public void initHeadset(Context context)
	{
		if(isHeadsetConnected(context))
		{
			handleHeadsetConnected();
		}
		else
		{
			handleHeadsetDisconnected(context);
		}
	}
	
	/**
	 * Callbacks for the app. Record-enabled comes from startRecordAudio, and peripheral-change
	 * comes from the headset handlers.
	 */
	public interface IAudioEventInterface
	{
		public abstract void        IAudioEventInterface_AudioRecordEnabled(boolean bSuccess);
		public abstract void        IAudioEventInterface_PeripheralChange(boolean bConnnected);
	}
	/**
	 * When null, the code checks for it before each use and sends no callbacks.
	 */
	private IAudioEventInterface mAudioEventInterface = null;
	public void setAudioEventInterface(IAudioEventInterface audioEventInterface)
	{
		mAudioEventInterface = audioEventInterface;
	}
}
