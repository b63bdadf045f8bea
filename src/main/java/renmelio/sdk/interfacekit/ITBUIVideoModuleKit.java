package renmelio.sdk.interfacekit;

import android.view.ViewGroup;

import renmelio.sdk.listener.ITBUIVideoModuleListener;

/**
 * 描述：视频模块接口
 */
public interface ITBUIVideoModuleKit {
    /**
     * 功能描述	设置UI模块监听
     * 参数说明	videoUIListener：视频模块监听
     */
    void setTBUIVideoListener(ITBUIVideoModuleListener videoUIListener);

    /**
     * Binds the local camera preview to the given container; the int result is a status code.
     */
    int bindLocalVideoView(ViewGroup view);

    /**
     * 功能描述	绑定指定用户的流到视图容器
     * 参数	userId：用户ID，videoBit ：流类型 view：视图容器
     */
    int bindVideoView(short userId, int videoBit, ViewGroup view);

    /**
     * 功能描述  设置本地采集尺寸分辨率
     * 参数：videoWidth：本地视频分辨率宽度  videoHeight：本地视频分辨率高度
     */
    void setVideoCaptureConfig(int videoWidth, int videoHeight);


    /**
     * @return 摄像头输入设备是否开启
     */
    boolean isVideoInputDevice();

    /**
     * 设置摄像头输入设备开关
     * @param state
     */
    void videoInputDevice(boolean state);

    /**
     * 取消本地视图绑定
     */
    int unbindLocalVideoView();

    /**
     * 取消流视图绑定
     * <p>
     * 参数	userId：用户ID，videoBit ：流类型
     */
    int unbindVideoView(short userId, int videoBit);

    /**
     * 暂停视频
     */
    int pauseVideo(short userId, int streamType);

    /**
     * 播放视频
     */
    int playVideo(short userId, int streamType);

    /**
     * 恢复播放
     */
    int resumeVideo(short userId, int streamType);

    /**
     * 停止视频
     */
    int stopVideo(short userId, int streamType);

    /**
     * 配置模块资源
     */
    void setVideoModuleConfig(String paramJson);

    /**
     * 视频缩放模式
     */
    int setScaleType(short userId, int streamType, int scaleType);


    /**
     * Selects the camera by device id.
     */
    void setVideoSrcConfig(int videoDeviceId);//选择摄像头

    /**
     * Sets how the video views are laid out.
     */
    void setVideoSplitMode(int splitMode); //视图显示模式

    /**
     * Switches between the available cameras.
     */
    void switchCamera();
}
