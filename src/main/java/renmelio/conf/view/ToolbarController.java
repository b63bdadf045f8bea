package renmelio.conf.view;

import android.view.ViewGroup;

import renmelio.conf.callback.UserEventCallback;

/**
 * Video module: its configuration, the own camera on or off, and binding, playing, pausing and
 * stopping the local and remote video views by user id and channel; int results are status codes.
 */
public interface ToolbarController {
    void setEventCallback(UserEventCallback callback);
    int unbindLocalVideoView();
    void setVideoModuleConfig(String json);
    void setVideoCaptureConfig(int resolution, int bitrateLevel);
    void setVideoSrcConfig(int resolution);
    void setVideoSplitMode(int mode);
    void videoInputDevice(boolean mute);
    void refresh();
    int bindLocalVideoView(ViewGroup container);
    int unbindVideoView(short userId, int channelId);
    int playVideo(short userId, int channelId);
    int stopVideo(short userId, int channelId);
    int resumeVideo(short userId, int channelId);
    int pauseVideo(short userId, int channelId);
    int setScaleType(short userId, int channelId, int scaleType);
    int bindVideoView(short userId, int channelId, ViewGroup container);
}
