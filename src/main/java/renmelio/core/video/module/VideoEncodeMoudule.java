/*
 * Runs local camera encoding through TBConfMgr as a small state machine with two flags, one for
 * configured and one for encoding. A preview callback configures the video source once with the
 * preview size, writing that size and rotation into the shared capture and source settings of the
 * TBUIVideoModel singleton. startEncode needs that configuration, and frames reach the manager
 * only while encoding is on. Stopping the preview clears the configured flag so the next preview
 * configures again, and unInit stops encoding and clears that flag too.
 */
package renmelio.core.video.module;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoEncodeMoudule{
	
	private TBConfMgr mConfMgr = null;
	/**
	 * Set once the video source has been configured from a preview; startEncode refuses to run
	 * while it is false.
	 */
	private boolean mbVideoConfig = false;
	/**
	 * True from startEncode until stopEncode; it decides whether frames are forwarded.
	 */
	private boolean mbVideoEncodeStatus = false;

	private Logger LOG = LoggerFactory.getLogger(VideoEncodeMoudule.class);

	public VideoEncodeMoudule(TBConfMgr confMgr)
	{
		mConfMgr = confMgr;
	}

	public void destroyRes()
	{
		mConfMgr = null;
	}

	public void unInit() 
	{
		// Encoding is stopped before the config flag is dropped; stopEncode only logs when nothing
		// was encoding.
		stopEncode();
		mbVideoConfig = false;
	}

	public void IVideoPreviewSink_OnCamerPreview(int width, int height, int nSpinDegree) 
	{
		// Configuration is refused while encoding or when already configured, so a size change
		// needs stopEncode and a stop-preview callback first.
		if (mbVideoEncodeStatus) {
			LOG.error( "IVideoPreviewSink_OnCamerPreview---has encode,u should stop encode first" );
		} else {
			if (mbVideoConfig) {
				LOG.error( "IVideoPreviewSink_OnCamerPreview,has config");
			} else {
				//change the camera video width, height
				CapVideoConfigure capVideoConfigure = TBUIVideoModel.getInstance().getVideoUIModuleConfig().getCapVideoConfig();
				// These writes go into the shared singleton config, so startEncode later captures
				// at this width, height and rotation.
				capVideoConfigure.nWidth = width;
				capVideoConfigure.nHeight = height;
				capVideoConfigure.nSpinDegree = nSpinDegree;
				LOG.debug("IVideoPreviewSink_OnCamerPreview,chang width,nHeight,nSpinDegree"+capVideoConfigure.nWidth+","+capVideoConfigure.nHeight+","+capVideoConfigure.nSpinDegree );
				VideoSrcConfigure videoSrcConfigure = TBUIVideoModel.getInstance().getVideoUIModuleConfig().getVideoSrcConfig();
				videoSrcConfigure.nWidth = width;
				videoSrcConfigure.nHeight = height; 
				// The source is configured with the preview size, and the result is only logged.
				boolean bRet = mConfMgr.MediaConfigureVideoSource(videoSrcConfigure.UserDataCS, videoSrcConfigure.nWidth, videoSrcConfigure.nHeight, videoSrcConfigure.SrcCodec);
				LOG.debug("IVideoPreviewSink_OnCamerPreview,ConfigureVideoSource result:"+bRet);
				mbVideoConfig = true;
			}
		}	
	}

	public void IVideoPreviewSink_OnCamerStopPreview()
	{
        // Modify the flag that the video is set up
        mbVideoConfig = false;     
	}
	
	public void IVideoPreviewSink_OnCamerPreviewFrame(byte[] data)
	{
		// Frames that arrive outside an encoding session are dropped; the whole array length is
		// passed as the data size.
		if (mbVideoEncodeStatus) {
			mConfMgr.MediaInputCaptureVideoData(data, data.length);
		}
	}
	
	/* Start to encode video */
	public void startEncode()
	{
		if (!mbVideoConfig) {
			LOG.error( "startEncode,video has not config" );
		} else {
			if (mbVideoEncodeStatus) {
				LOG.error( "startEncode,has encode" );
			} else {
				mbVideoEncodeStatus = true;
				//start encode	
				CapVideoConfigure capVideoConfigure = TBUIVideoModel.getInstance().getVideoUIModuleConfig().getCapVideoConfig();
				// Capture uses the size and rotation stored by the last preview callback, together
				// with the other fields of the shared config as they stand now.
				boolean bRet =  mConfMgr.MediaCaptureVideo(capVideoConfigure.nVideoId, capVideoConfigure.nWidth, capVideoConfigure.nHeight, capVideoConfigure.nFPS, capVideoConfigure.nBitRate, capVideoConfigure.StreamType, capVideoConfigure.CodecType, capVideoConfigure.bBitrateAutoAdjust, capVideoConfigure.nSpinDegree);
				LOG.debug("startEncode,MediaCaptureVideo,ret,"+bRet);	
			}
		}
	}
	
	/* Stop encode */
	public void stopEncode()
	{
		if (!mbVideoEncodeStatus) {
			LOG.error( "stopEncode,not encode" );
		} else {
			CapVideoConfigure capVideoConfigure = TBUIVideoModel.getInstance().getVideoUIModuleConfig().getCapVideoConfig();
			// Capture is stopped by the same video id that startEncode read from the shared
			// config.
			boolean bRet = mConfMgr.MediaStopCaptrueVideo(capVideoConfigure.nVideoId);
			LOG.debug("stopEncode---MediaStopCaptrueVideo, bRet:" + bRet);
			
			mbVideoEncodeStatus = false;		
		}
	}

	public void IVideoPreviewSink_OnUpdateSpinDepinDegreegree(int nSpinDegree)
	{
		// Stores the new rotation in the shared config and pushes the full encode parameter set,
		// without checking the encoding or configured flags.
		CapVideoConfigure pCapConfig = TBUIVideoModel.getInstance().getVideoUIModuleConfig().getCapVideoConfig();
		pCapConfig.nSpinDegree = nSpinDegree;

		boolean bRet = mConfMgr.MediaUpdateEncodeParam(1, pCapConfig.nWidth, pCapConfig.nHeight, pCapConfig.nFPS,
                           pCapConfig.nBitRate, pCapConfig.StreamType, pCapConfig.CodecType, pCapConfig.nSpinDegree);
        LOG.debug("updateEncode---MediaUpdateEncodeParam, bRet, width, height, nSpinDegree:" + bRet + "," + pCapConfig.nWidth + "," + pCapConfig.nHeight
        		+ "," + pCapConfig.nSpinDegree);
	}	
}
