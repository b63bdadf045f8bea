/*
 * Drives video capture through TBConfMgr and uses two flags to enforce call order.
 * configurePreview runs once while not encoding: it writes size and rotation into the shared
 * configurations from VideoHub's holder and configures the video source. startEncode requires that
 * configuration and starts capture with the stored values; inputCaptureData forwards frames only
 * while encoding, and stopEncode ends capture. reset stops encoding and clears the configured flag
 * so that configurePreview can run again.
 */
package renmelio.core.video.capture;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Desc:视频采集控制类
 */
public class VideoCaptureController {
    private TBConfMgr confMgr;

    private boolean configured;
    private boolean encoding;

    private Logger logger;

    public VideoCaptureController(TBConfMgr confMgr) {
        this.confMgr = null;
        this.configured = false;
        this.encoding = false;
        logger = LoggerFactory.getLogger(VideoCaptureController.class);

        this.confMgr = confMgr;
    }

    public void release() {
        confMgr = null;
    }

    public void reset() {
        stopEncode();
        configured = false;
    }

    /**
     * 配置工作
     */
    public void configurePreview(int nWidth, int nHeight, int nSpinDegree) {
        // Encoding is checked first, so a new configuration needs stopEncode, and a second call is
        // refused until reset or unconfigure clears the configured flag.
        if (encoding) {
            logger.error("IVideoPreviewSink_OnCamerPreview---has encode,u should stop encode first");
            return;
        }

        if (configured) {
            logger.error("IVideoPreviewSink_OnCamerPreview,has config");
            return;
        }

        CapVideoConfigure mConfig;
        // These values are written into the shared holder object, which is where startEncode,
        // stopEncode and updateSpinDegree read them back.
        mConfig = VideoHub.getInstance().getConfigHolder().getCapConfig();


        CapVideoConfigure config = mConfig;

        // 设置参数  启动设置
        config.nWidth = nWidth;
        config.nHeight = nHeight;
        config.nSpinDegree = nSpinDegree;

        logger.debug("IVideoPreviewSink_OnCamerPreview,chang width,nHeight,nSpinDegree"
                + config.nWidth + "," + config.nHeight + "," + config.nSpinDegree);

        VideoSrcConfigure videoSource = VideoHub.getInstance().getConfigHolder().getSrcConfig();

        // Only the size is copied into the source configuration; UserDataCS and SrcCodec are
        // whatever the holder already contains.
        videoSource.nWidth = nWidth;
        videoSource.nHeight = nHeight;

        boolean bConfigureVideoSource = confMgr.MediaConfigureVideoSource(
                videoSource.UserDataCS,
                videoSource.nWidth,
                videoSource.nHeight,
                videoSource.SrcCodec);

        logger.debug("IVideoPreviewSink_OnCamerPreview,ConfigureVideoSource result:" + bConfigureVideoSource);

        // The configured flag is set even when MediaConfigureVideoSource returns false; that
        // result is only logged.
        configured = true;
    }

    public void unconfigure() {
        configured = false;
    }

    public void inputCaptureData(byte[] data) {
        // Frames that arrive while not encoding are dropped, and the whole array length is passed
        // as the data size.
        if (encoding) {
            confMgr.MediaInputCaptureVideoData(data, data.length);
        }
    }

    /**
     * 开始编码
     */
    public void startEncode() {
        if (!configured) {
            logger.error("startEncode,video has not config");
            return;
        }

        if (encoding) {
            logger.error("startEncode,has encode");
            return;
        }

        // The flag is set before MediaCaptureVideo and stays true even if that call returns false,
        // so stopEncode will still try to stop.
        encoding = true;
        CapVideoConfigure config = VideoHub.getInstance().getConfigHolder().getCapConfig();

        boolean bRet = confMgr.MediaCaptureVideo(
                config.nVideoId,
                config.nWidth,
                config.nHeight,
                config.nFPS,
                config.nBitRate,
                config.StreamType,
                config.CodecType,
                config.bBitrateAutoAdjust,
                config.nSpinDegree);

        logger.debug("startEncode,MediaCaptureVideo,ret," + bRet);
    }

    public void stopEncode() {
        if (!encoding) {
            logger.error("stopEncode,not encode");
            return;
        }
        // Capture is stopped by the nVideoId currently in the shared configuration, which is the
        // id startEncode used unless it changed in between.
        boolean bRet = confMgr.MediaStopCaptrueVideo(VideoHub.getInstance().getConfigHolder().getCapConfig().nVideoId);
        logger.debug("stopEncode---MediaStopCaptrueVideo, bRet:" + bRet);
        // The flag is cleared whatever MediaStopCaptrueVideo returns.
        encoding = false;
    }

    /**
     * 更新采集和编码角度
     */
    public void updateSpinDegree(int nSpinDegree) {
        CapVideoConfigure mConfig;
        mConfig = VideoHub.getInstance().getConfigHolder().getCapConfig();

        CapVideoConfigure config = mConfig;
        // No configured or encoding check is made, and the new degree is stored before the call,
        // so it stays stored even if the update fails.
        config.nSpinDegree = nSpinDegree;

        // The other encode values are sent again from the shared configuration, with the constant
        // 1 as the first argument.
        boolean bRet = confMgr.MediaUpdateEncodeParam(
                1,
                config.nWidth,
                config.nHeight,
                config.nFPS,
                config.nBitRate,
                config.StreamType,
                config.CodecType,
                config.nSpinDegree);

        logger.debug("updateEncode---MediaUpdateEncodeParam, bRet, width, height, nSpinDegree:"
                + bRet + "," + config.nWidth + "," + config.nHeight + "," + config.nSpinDegree);
    }


}
