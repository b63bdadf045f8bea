/*
 * Connects the conference manager's video events to a VideoManager, a BitrateMonitor and the app's
 * callbacks. The constructor wires the manager and monitor to the shared TBConfMgr and the capture
 * config holder; startVideo registers this object as video sink, creates a VideoViewManager and
 * starts the hub, stopVideo undoes those steps, and release frees the rest, in that order. Events
 * are handed to the VideoManager and surfaced to the UserEventCallback as events or numbered tips.
 * Size and bitrate changes are written into the config objects of the hub's holder, then pushed to
 * the conference manager.
 */
package renmelio.conf;

import android.content.Context;
import android.view.ViewGroup;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.conf.callback.UserEventCallback;
import renmelio.conf.view.ToolbarController;
import renmelio.core.listener.ConfEventListener;
import renmelio.core.video.bitrate.BitrateMonitor;
import renmelio.core.video.callback.SubscribeListener;
import renmelio.core.video.callback.ViewListener;
import renmelio.core.video.capture.CaptureConfigHolder;
import renmelio.core.video.capture.VideoHub;
import renmelio.core.video.capture.VideoManager;
import renmelio.core.video.capture.VideoViewManager;

public final class VideoController implements
		/* ctrl*/ToolbarController,
		/* core*/ConfEventListener, VideoManager.VideoEventListener{
	
	//View 
	private VideoViewManager 						viewManager = null;
	private Context 								context = null;
	
	///控制层
	private renmelio.conf.callback.UserEventCallback eventListener = null;
	/**
	 * Receives bitrate and camera-open events after this class has raised any tip for them.
	 */
	private SubscribeListener 						bitrateListener = null;
	/**
	 * Told the new size when the preview size changes, and told when video stops.
	 */
	private ViewListener 							cameraListener = null;
	private VideoManager 							videoManager= null;
	private CaptureConfigHolder 						configHolder = null;
	private BitrateMonitor 								bitrateMonitor = null;

	private TBConfMgr 								confMgr = null;
	private Logger 									logger = LoggerFactory.getLogger(VideoController.class);
	/**
	 * Last camera state sent to the UserEventCallback. It starts false, so a first report of a
	 * closed camera is not sent.
	 */
	private boolean 								lastCameraOpen = false;

	public VideoController(Context context, TBConfMgr confMgr) {
		this.context = context;
		this.confMgr = confMgr;
		
    	// The video manager and the bitrate monitor share this confMgr, and the monitor is wired
    	// to the same capture config holder that the hub returns.
    	this.videoManager = new VideoManager(this.confMgr);
        this.configHolder = VideoHub.getInstance().getConfigHolder();
        
        this.bitrateMonitor = new BitrateMonitor(this.confMgr);
        this.bitrateMonitor.setConfigHolder(configHolder);
	}
	
	/**
	 * The bitrateMonitor and videoManager are released before their fields are cleared, so
	 * calling release twice throws on the null bitrateMonitor.
	 */
	public void release(){
	    
	    this.bitrateMonitor.release();
	    this.bitrateMonitor = null;
	    
		// Passing null through setEventCallback also clears the listener that the bitrateMonitor
		// holds, because bitrateMonitor is still set at this point.
		this.setBitrateListener(null);
		this.setCameraListener(null);
		this.setEventCallback(null);
		
		this.videoManager.release();
		this.videoManager = null;
		this.confMgr = null;
		this.logger = null;
		this.configHolder = null;
		this.context = null;
	}
	
    /**
     * Returns false for bitrate -1 or 0 and true otherwise, including when nothing differs and
     * nothing is sent. Bitrate -1 stores the size with bitrate 512 but sends no update; for
     * example (320, 240, -1) leaves capConfig at 320x240 and 512.
     */
    private boolean applyEncodeParams(int nWidth, int nHeight, int nBitRate)
    {
	    boolean ret = true;
	    
	    // Read from the hub on every call, not through the configHolder field.
	    CapVideoConfigure capConfig = VideoHub.getInstance().getConfigHolder().getCapConfig();
        
        logger.debug("_setVideoEncdeoParams,bitrate = " + nBitRate + ",width = " + nWidth + ",height = " + nHeight);

        if (-1 == nBitRate)
        {
            capConfig.nWidth = nWidth;
            capConfig.nHeight = nHeight;
            capConfig.nBitRate = 512;
            ret = false;
        }
        else
        {
            // Equal size and bitrate skip the update; a config already at 640x480 and 512 given
            // those same values returns true with no call.
            if ((capConfig.nWidth != nWidth) ||
                    (capConfig.nHeight != nHeight) ||
                    (capConfig.nBitRate != nBitRate))
            {
                // A bitrate of 0 resets the config to 640x480 at 512, stops video through
                // videoInputDevice(true) and reports code 2.
                if (nBitRate == 0)
                {
                    logger.debug("_setVideoEncdeoParams, bitrate is so low,close camera");
                    capConfig.nWidth = 640;
                    capConfig.nHeight = 480;
                    capConfig.nBitRate = 512;
                    this.videoInputDevice(true);
                    if (eventListener!=null) {
                        eventListener.onShowTip(2);
                    }
                    ret = false;
                }
                else
                {
                    // A change such as 320x240 at 128 is stored first, then sent together with the
                    // config's current nFPS, StreamType, CodecType and nSpinDegree.
                    capConfig.nWidth = nWidth;
                    capConfig.nHeight = nHeight;
                    capConfig.nBitRate = nBitRate;
    
                    confMgr.MediaUpdateEncodeParam(1,
                            capConfig.nWidth,
                            capConfig.nHeight,
                            capConfig.nFPS,
                            capConfig.nBitRate,
                            capConfig.StreamType,
                            capConfig.CodecType,
                            capConfig.nSpinDegree);
                }
            }
        }

        return ret;
    }

    /**
     * The sink listener is set first so conference callbacks reach this object; a new
     * VideoViewManager is made on each start and handed to the videoManager before the hub starts.
     */
    public void startVideo() {
    	confMgr.setVideoSinkListener(this);
        viewManager = new VideoViewManager(context);
        videoManager.setListener(this);
        videoManager.setViewManager(viewManager);
        VideoHub.getInstance().startAll();
    }
      
    /**
     * Clears lastCameraOpen so that the next camera flip in onMyVideoStatusChanged is reported
     * again.
     */
    public void stopVideo() {
    	  
    	lastCameraOpen = false;
    	
        // The monitor stops first, and the videoManager drops its listener and view manager before
        // that view manager is released.
        this.bitrateMonitor.stop();

        videoManager.setListener(null);
        videoManager.setViewManager(null);
        
    	// viewManager is created only in startVideo, so calling stopVideo without it throws here.
    	viewManager.release();
    	viewManager = null;
   
    	videoManager.stop();
        
        // Only after the hub stops is the sink listener removed and the conference data cleared.
        VideoHub.getInstance().stopAll();
        
    	confMgr.setVideoSinkListener(null);
        confMgr.ConfCleanData();
    }
    
    public void setBitrateListener(SubscribeListener listener) {
    	this.bitrateListener = listener;
    }
    
    public void setCameraListener(ViewListener listener) {
    	this.cameraListener = listener;
    }
   
    /**
     * The bitrate monitor starts on joining; onMeetingLeft stops it only when multiple videos are
     * supported.
     */
    public void onMeetingJoined(short uid, String name){
    	videoManager.allowUserStream(uid, name);
    	this.bitrateMonitor.start();
    }
    
	public void onMeetingLeft() {
    	// The local stream is allowed again on leaving, whatever the multi-video setting.
    	videoManager.allowLocalStream();
        if (configHolder.isSupportMultiVideos())
        {
            this.bitrateMonitor.stop();
        }
	}

	/**
	 * Returns true only when multiple videos are supported; in that case the user's playback is
	 * allowed and a user-joined event is sent.
	 */
	public boolean onUserJoined(CTBUserEx userInfo) {
		boolean flag = false;

        if (!configHolder.isSupportMultiVideos())
        {
        	flag = false;
        }
        else {
	        videoManager.allowUserPlay(userInfo.uid, userInfo.name);
	        if (eventListener != null) {
	        	eventListener.onUserJoined(userInfo.uid, userInfo.name);
	        } 
	        
            flag = true;
        }

        return flag;
	}
	
	/**
	 * In single-video mode a leaving user is ignored, matching onUserJoined.
	 */
	public void onUserLeft(CTBUserEx userInfo) {

        if (configHolder.isSupportMultiVideos())
        {
	        videoManager.allowUserMute(userInfo.uid, userInfo.name);
	    	if (eventListener != null) {
				eventListener.onUserLeft(userInfo.uid);
			}
        }
	}
	
	@Override
	public void onVideoStopped() {
		if (cameraListener != null) {
			cameraListener.onCameraStopPreview();
		}
	}
	

	/**
	 * Returns the videoManager's answer, and the UserEventCallback hears about the opened video
	 * only when that answer is true.
	 */
	public boolean onUserVideoOpened(CTBUserEx userInfo, byte type, int flags) {
	      boolean flag = false;
	        if (!videoManager.onUserVideoEnabled(userInfo.uid, userInfo.name, type, flags))
	        {
	        	flag = false;
	        }
	        else {
		        if (eventListener != null) {
		        	eventListener.onUserVideoOpened(userInfo, flags);
				} 
		        
		        flag = true;
	        }
	        
	        return flag;
	}
	
	/**
	 * Same pattern as onUserVideoOpened, for a closed video.
	 */
	public boolean onUserVideoClosed(CTBUserEx userInfo, byte type, int flags) {
        boolean flag = false;
        if (!videoManager.onUserVideoDisabled(userInfo.uid, userInfo.name, type, flags))
        {
        	flag = false;
        }
        else {
	        if (eventListener != null) {
	        	eventListener.onUserVideoClosed(userInfo, flags);
			} 
	        
	        flag = true;
        }

        return flag;
	}
	
	/**
	 * Both local enable and disable handlers return true whatever the videoManager does.
	 */
	public boolean onMyVideoEnabled(byte devType, int channel) {
		videoManager.onMyVideoEnabled(devType, channel);
		return true;
	}

	public boolean onMyVideoDisabled(byte devType, int channel) {
		videoManager.onMyVideoDisabled(devType, channel);
		return true;
	}
  	/**
  	 * Always returns true. Listeners hear only about a change in the camera state, and only when it
  	 * differs from the last one reported.
  	 */
  	public boolean onMyVideoStatusChanged(byte type, int selfid, int oldflag,int newflags) {
        boolean wasOpen = false;
        boolean cameraOpen = false;
	        
	        // Screen share handling runs on every status change, before the camera bits are
	        // examined.
	        videoManager.onScreenShareEnabled(type, selfid);
	
	        // compare old and new flags on the bit that changed: 0x200 alone, otherwise 0x400
	        if (((oldflag ^ newflags) & 0x200) != 0
	                && ((oldflag ^ newflags) & 0x400) ==0)
	        {
	            // Example: old 0x000 and new 0x200 changes only 0x200, so cameraOpen is true and
	            // wasOpen false.
	            cameraOpen = (0 != (newflags & 0x200));
	            wasOpen = (0 != (oldflag & 0x200));
	        }
	        else if (0 != ((oldflag ^ newflags) & 0x200)
	                || 0 != ((oldflag ^ newflags) & 0x400))
	        {
	            // Example: old 0x200 and new 0x400 flips both bits, so 0x400 decides and gives
	            // cameraOpen true, wasOpen false; old 0x200 and new 0x600 flips only 0x400 and
	            // also lands here.
	            cameraOpen = (0 != (newflags & 0x400));
	            wasOpen = (0 != (oldflag & 0x400));
	        }
	        else
	        {
	            // Neither bit changed, so both stay false and nothing is reported.
	            cameraOpen = false;
	            wasOpen = false;
	        }
	
	        // A camera state equal to its old bit means nothing changed for this bit, so the event
	        // is skipped.
	        if (wasOpen != cameraOpen) {
		        // A state equal to the last one sent is dropped, so two opening changes in a row
		        // produce one onLocalCameraEnabled.
		        if (this.lastCameraOpen != cameraOpen) {
		        	this.lastCameraOpen = cameraOpen;

		        	if (eventListener != null) {
		        		if (cameraOpen) {
				        	// The uid comes from the conference manager's self user info, while
				        	// selfid is passed on as received.
				        	eventListener.onLocalCameraEnabled(confMgr.ConfGetSelfUserInfo().uid, selfid);
						}
		        		else {
		        			eventListener.onLocalCameraDisabled(confMgr.ConfGetSelfUserInfo().uid, selfid);
		        		}
					}
				}
	        }
	
        return true;
    }
  	
    @Override
    public void setEventCallback(UserEventCallback cb) {
    	// The bitrate monitor, while it has not been released, is given the same callback.
    	this.eventListener = cb;
    	if (bitrateMonitor != null) {
			bitrateMonitor.setListener(this.eventListener);
		}
    }
  	
  	@Override
  	public void setVideoSrcConfig(int mode) {
  		// Mode 1 picks 320x240 and mode 2 picks 640x480; any other mode keeps the current size and
  		// so only logs an error. A new size is written into the source config and then passed to
  		// videoManager.updateSize.
  		VideoSrcConfigure src = VideoHub.getInstance().getConfigHolder().getSrcConfig();
  		
  		int width = src.nWidth;
  		int height = src.nHeight;
  		switch (mode) 
  		{
  			case 1:
  				width = 320;
  				height = 240;
  				break;
  			case 2:
  				width = 640;
  				height = 480;
  				break;
  		}
  		
  		if (width == src.nWidth && height == src.nHeight) {
  			logger.error("setVideoSrcConfig,ConfigureVideoSource resoution not change");
		}
  		else {
  			src.nWidth = width;
  			src.nHeight = height;
  			videoManager.updateSize(src.nWidth, src.nHeight);
		}
	}

	/**
	 * res follows the same sizes as setVideoSrcConfig. rate values 1 to 5 map to 32, 64, 128, 256
	 * and 512, and any other rate gives 0, which applyEncodeParams treats as stopping the camera.
	 */
	@Override
	public void setVideoCaptureConfig(int res, int rate) {
	      	// Any res other than 1 or 2 keeps the current capture size.
	      	CapVideoConfigure capConfig = configHolder.getCapConfig();

	  		int width = capConfig.nWidth;
	  		int height = capConfig.nHeight;
	  		switch (res) {
			case 1:
					width = 320;
					height = 240;
					break;
				case 2:
					width = 640;
					height = 480;
					break;
	  		}

	  		int bitrate = 0;
	  		switch (rate) {
	  			case 1:
	  				bitrate = 32;
	  				break;
	  			case 2:
	  				bitrate = 64;
	  				break;
	  			case 3:
	  				bitrate = 128;
					break;
				case 4:
					bitrate = 256;
					break;
				case 5:
					bitrate = 512;
					break;
	  		}

	  		VideoSrcConfigure src = VideoHub.getInstance().getConfigHolder().getSrcConfig();
	  		//check resolution;and source resoution invalie
	  		if (width > src.nWidth ||
	  				height > src.nHeight) {
	  			// A size larger than the source in either dimension is replaced by the whole
	  			// source size; res 2 asks for 640x480, and a 320x240 source turns that into
	  			// 320x240.
	  			logger.error("setVideoCaptureConfig,Configure resoution is error, super source config");
	  			width = src.nWidth;
	  			height = src.nHeight;
			}
	  		
	  		// The bitrate is compared too, so a rate change alone still reaches applyEncodeParams;
	  		// since the bitrate here is 0 or a table value, the -1 path there is never taken from
	  		// this method.
	  		if (width == capConfig.nWidth &&
	  				height == capConfig.nHeight &&
	  				bitrate == capConfig.nBitRate) {
	  			logger.error("setVideoCaptureConfig,Config don't change");
			}
	  		else {
	  			applyEncodeParams(width, height, bitrate);
			}
	  		
		}
	  	
  	

	/**
	 * The json is parsed as the module config; a parse error is only printed, and the local mute
	 * is left unchanged.
	 */
	@Override
	public void setVideoModuleConfig(String json) {
		try {
            // Only when the parsed result holds the orientation key is the local mute set from
            // isMonitorOrientation.
            if (configHolder.parseConfig(json).containsKey("bIsMonitorOriention")) {
            	videoManager.setLocalMute(configHolder.isMonitorOrientation());
            }
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void videoInputDevice(boolean mute) {
	    // true stops video and false requests it, both with argument 1, the same first argument
	    // the encode update sends.
	    if (mute) {
            confMgr.MediaStopVideo(1);
        }
	    else {
	        confMgr.MediaReqVideo(1);
	    }
	}

	@Override
	public void refresh() {
		// Refresh only closes the camera through the videoManager.
		videoManager.closeCamera();
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
	    if (cameraListener != null) {
    	    cameraListener.onCameraPreview(width, height);
        }
	}

	/**
	 * This method and the binding and playback methods below return the videoManager's result
	 * unchanged.
	 */
	@Override
	public int bindLocalVideoView(ViewGroup view) {
		return videoManager.bindLocalVideoView(view);
	}

	@Override
	public int unbindLocalVideoView() {
		return videoManager.unbindLocalVideoView();
	}

	@Override
	public int bindVideoView(short uid, int channelId, ViewGroup view) {
		return videoManager.bindVideoView(uid, channelId, view);
	}

	@Override
	public int unbindVideoView(short uid, int channelId) {
		return videoManager.unbindVideoView(uid, channelId);
	}

	@Override
	public int playVideo(short uid, int channelId) {
		return videoManager.playVideo(uid, channelId);
	}

	@Override
	public int stopVideo(short uid, int channelId) {
		return videoManager.stopVideo(uid, channelId);
	}

	@Override
	public int setScaleType(short uid, int channelId, int scaleType) {
		return videoManager.setScaleType(uid, channelId, scaleType);
	}

	@Override
	public int resumeVideo(short uid, int channelId) {
		return videoManager.resumeVideo(uid, channelId);
	}

	@Override
	public int pauseVideo(short uid, int channelId) {
		return videoManager.pauseVideo(uid, channelId);
	}

	@Override
	public void setVideoSplitMode(int mode) {
		// The mode goes straight to the conference manager without any check.
		confMgr.ConfMobileSetVideoSplitMode(mode);
	}

	@Override
	public boolean onRecvSubVideoResult(short subtype, int index, byte domain, int selfid) {
        boolean target = false;
        // The reverse of onUserJoined: the remote stream is added, and true returned, only when
        // multiple videos are not supported.
        if (configHolder.isSupportMultiVideos())
        {
            target = false;
        }
        else {
            videoManager.onRemoteStreamAdded(subtype, index, domain, selfid);
            target = true;
        }
		return target;
	}

	@Override
	public boolean onVideoSend(short subtype, int index, boolean enable) {
	    // The mute change goes to the videoManager first; then enable calls updateFlags(0, 1024)
	    // and disable calls updateFlags(1024, 0), the opposite pairing to onHostVideoPollStatus
	    // for the same boolean.
	    videoManager.onRemoteMuteChanged(subtype, index, enable);
	    if (enable) {
	        configHolder.updateFlags(0L, 1024L);
        }
	    else{
	        configHolder.updateFlags(1024L, 0L);
        }
		return true;
	}

	@Override
	public boolean onMyVideoReqRejectByHost(byte datatype, int subtype, int index) {
	    // A rejection only raises tip 4 and always returns true.
	    if (eventListener != null) {
        	eventListener.onShowTip(4);
        }
		return true;
	}
	
	@Override
	public boolean onHostVideoPollStatus(boolean enable) {
	    if (enable) {
	        configHolder.updateFlags(1024L, 0L);
        }
	    else {
	        configHolder.updateFlags(0L, 1024L);
	    }
	    return true;
	}

	/**
	 * Code 1 is raised for indices below 40 in mode 4 and below 50 in any other mode. The bitrate
	 * listener is told in every case.
	 */
	@Override
	public boolean onCheckDownBitrateChange(int index, String uri, int mode) {
	    // Example: index 45 raises no tip in mode 4 but does in mode 3, while index 30 raises it
	    // in both.
	    if ((mode == 4 &&
                index < 40)
                || (mode != 4 &&
                index < 50)) {
	        if (eventListener != null) {
	            eventListener.onShowTip(1);
	        }
        }
	    
        if (bitrateListener != null) {
            bitrateListener.onCheckDownBitrateChange(index,uri,mode);
        }
        return true;
	}

	@Override
	public boolean onCheckUpBitrateChange(int nBitrate, int nWidth, int nHeight) {
		// Encode params are applied before the listener hears of the change, so a 0 bitrate has
		// already stopped video and raised tip 2; the method returns false in every case.
		this.applyEncodeParams(nWidth,nHeight,nBitrate);
        

        if (bitrateListener != null) {
            bitrateListener.onCheckUpBitrateChange(nBitrate,nWidth,nHeight);
        }
        return false;
	}

	@Override
	public boolean onUserVideoNameChanged(CTBUserEx user, int count) {
	
		// Name changes are forwarded with the count unchanged, and the method always returns true.
		if (eventListener != null) {
        	eventListener.onUserVideoNameChanged(user,count);
        }
		return true;
	}
	
	@Override
	public void onCameraOpenEnabled(boolean enable) {
	
		// The bitrate listener is told first, then tip 3 is raised for enabled or tip 5 for
		// disabled.
		if (bitrateListener != null) {
        	bitrateListener.onCameraOpenEnabled(enable);
        }
	
	    if (eventListener != null) {
        	if (enable)
        		eventListener.onShowTip(3);
        	else
        		eventListener.onShowTip(5);
        }
	}

}
