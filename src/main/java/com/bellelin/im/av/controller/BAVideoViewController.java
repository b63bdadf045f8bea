/*
 * Keeps the conference video layout in step with SDK events: user join and leave and video open
 * and close callbacks update two lists (tracked users, and open channels with a paused flag), add
 * or remove views in a BAUserViewsContainer, and drive a ToolbarController to bind, play, pause,
 * resume or stop each channel. The container's mVideoSplitType is shared state: helpers derive it
 * from the user count, push it to the SDK, and use it to pick scale types and orientation
 * monitoring. Double taps make one view fullscreen by pausing the other channels. setVideoModule
 * and setVideoViewContainer must be called before the callbacks, and clearRes releases everything.
 */
package com.bellelin.im.av.controller;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bellelin.im.av.model.BAConfUtils;
import com.bellelin.im.av.view.BAUserView;
import com.tb.conf.api.struct.CTBUserEx;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.conf.callback.UserEventCallback;
import renmelio.conf.view.ToolbarController;

public class BAVideoViewController implements UserEventCallback, BAUserView.GestureCallback {
    /**
     * Tag for the android.util.Log calls in the two video callbacks; all other logging goes
     * through the slf4j LOG field.
     */
    private String TAG = "TBdemo Test";
    /* 会议中用户列表 */
    private List<ConfUser> mUserList = new ArrayList();

    /* 会议中已打开视频列表 */
    private List<ConfVideoInfo> mConfVideoInfoList = new ArrayList();

    /* 视频界面容器 */
    private BAUserViewsContainer mVideoViewContainer = null;

    /* 视频模块接口 */
    private ToolbarController mVideoModule = null;

    protected Logger LOG = LoggerFactory.getLogger(BAVideoViewController.class);

    /* 与会用户个人信息 */
    public class ConfUser {
        /* 与会用户uid */
        public short uid;

        /* 与会用户描述 */
        public String displayName;

        /* user's name */
        public String userName;
    }

    /* 会议放视频用户信息 */
    public class ConfVideoInfo {
        /* 会议中会控的uid */
        public short uid;

        /* 会议SDK中打开的视频的通道ID */
        public int channelId;

        /* 是否暂停视频播放 */
        public boolean isPause = false;
    }

    /* 清理视频rs，程序退出需要清理 */
    public void clearRes() {
        // SDK teardown runs only when a module is set: each open channel is stopped and unbound
        // before the local view is unbound, and nulling the module makes OnUserJoined and
        // OnUserLeft return false until setVideoModule is called again.
        if (mVideoModule != null) {

            for (ConfVideoInfo videoInfo : mConfVideoInfoList) {
                // stop playing video
                mVideoModule.stopVideo(videoInfo.uid, videoInfo.channelId);
                // unbind video view
                mVideoModule.unbindVideoView(videoInfo.uid, videoInfo.channelId);
            }

            // unbind local video
            mVideoModule.unbindLocalVideoView();
            mVideoModule = null;
        }

        // Runs whether or not a module was set, so the container must already be supplied; both
        // lists are emptied last so the loop above still sees every channel.
        mVideoViewContainer.clearRes();

        mUserList.clear();
        mConfVideoInfoList.clear();
    }

    /* 设置视频模块接口实例对象 */
    public void setVideoModule(ToolbarController videoModuleKit) {
        mVideoModule = videoModuleKit;
    }

    /**
     * @Method: setVideoViewContainer
     * @Description:设置视频界面容器组件
     */
    public void setVideoViewContainer(BAUserViewsContainer videoContainer) {
        mVideoViewContainer = videoContainer;
    }

    /**
     * @Method: changeToSmallWindowState
     * @Description:进入或退出画中画模式
     * @param isShow true进入画中画模式
     */
    public void changeToSmallWindowState(boolean isShow) {
        // Entering uses split mode 1 with no open videos, otherwise 2, and only the first entry of
        // mConfVideoInfoList keeps rendering. For example, with three open channels, index 0 is
        // resumed if paused while indexes 1 and 2 are paused, and isPause is updated so later
        // resume loops match the SDK state.
        if (isShow) {
            mVideoViewContainer.clearFullScreenView();
            int count = mConfVideoInfoList.size();

            if (count == 0) {
                mVideoModule.setVideoSplitMode(1);

            } else if (count > 0) {
                mVideoModule.setVideoSplitMode(2);
            }

            for (int i = 0; i < count; i++) {
                ConfVideoInfo confVideoInfo = mConfVideoInfoList.get(i);
                if (i == 0) {
                    // 将第一个打开的视频作为主视频，只开渲染，其他暂停
                    if (confVideoInfo.isPause) {
                        mVideoModule.resumeVideo(confVideoInfo.uid, confVideoInfo.channelId);
                        confVideoInfo.isPause = false;
                    }
                } else {
                    if (!confVideoInfo.isPause) {
                        mVideoModule.pauseVideo(confVideoInfo.uid, confVideoInfo.channelId);
                        confVideoInfo.isPause = true;
                    }
                }
            }
        } else {
            // Leaving restores the split type held by the container rather than recomputing it
            // from the user count.
            mVideoModule.setVideoSplitMode(mVideoViewContainer.mVideoSplitType);
            // 所有视频都可以看到
            _resumeAllVideo();
        }

        mVideoViewContainer.changeToSmallWindowShow(isShow);
    }

    /**
     * Empty; user tracking is done in OnUserJoined and OnUserLeft, which receive the full
     * CTBUserEx.
     */
    @Override
    public void onUserJoined(short uid, String displayName) {

    }

    @Override
    public void onUserLeft(short uid) {

    }

    /**
     * @Method: OnUserJoined
     * @Description: 用户进入会议调用 *
     * @return
     */
    public boolean OnUserJoined(CTBUserEx user) {
        if (mVideoModule == null) {
            return false;
        }

        // A join is refused once three users are tracked, so mUserList never holds more than three
        // entries; with size 3 this returns false before anything is added.
        if (mUserList.size() > 2) {
            // 用户数已达上限
            return false;
        }
        ConfUser confUser = new ConfUser();
        confUser.uid = user.uid;
        confUser.displayName = user.name;
        confUser.userName = user.szRegUsername;
        mUserList.add(confUser);

        int mnUserCount = mUserList.size();
        if (mnUserCount <= 8) {
            // The new count sets the split type: 1 user gives type 2, while 2 or 3 users keep
            // whatever type the container already had.
            _setVideoSplitMode(mnUserCount);

            /* 添加新用户视频图片界面 */
            BAUserView videoParent = mVideoViewContainer.addUserView(confUser.uid, this);
            // The view shows its default content until onUserVideoOpened binds a channel to it and
            // hides it.
            videoParent.showDefault();

            _setVideoScaleType();

            _isMonitorOriention();

            return true;
        }
        return false;
    }

    /**
     * @Method: OnUserLeft
     * @Description: 用户离开会议时调用 *
     * @return
     */
    public boolean OnUserLeft(CTBUserEx user) {
        if (mVideoModule != null) {
            ConfUser confUser = null;
            for (ConfUser tmpUser : mUserList) {
                if (tmpUser.uid == user.uid) {
                    confUser = tmpUser;
                    break;
                }
            }

            // If the uid is not tracked, confUser stays null and remove(null) leaves the list
            // unchanged, but split type, scale types and orientation monitoring are still
            // refreshed; dropping to zero users sets split type 1.
            mUserList.remove(confUser);

            int count = mUserList.size();

            _setVideoSplitMode(count);

            /* 删除视频图片 */
            if (confUser != null) {
                mVideoViewContainer.removeUserView(confUser.uid);
            }

            _setVideoScaleType();

            _isMonitorOriention();

            return true;
        }
        return false;
    }

    @Override
    public void onUserVideoOpened(CTBUserEx user, int channelID) {
        Log.d(TAG, "TBUIVideoDelegate_UserVideoOpen: " + user.uid + ", " + channelID);
        // The channel is recorded before binding, so it stays in the list even when bindVideoView
        // fails.
        ConfVideoInfo videoInfo = new ConfVideoInfo();
        videoInfo.uid = user.uid;
        videoInfo.channelId = channelID;
        mConfVideoInfoList.add(videoInfo);

        // Reuses the view added by OnUserJoined when there is one; otherwise a view is created for
        // this uid.
        BAUserView videoParent = mVideoViewContainer.findVideoByUid(user.uid);
        if (videoParent == null) {
            videoParent = mVideoViewContainer.addUserView(user.uid, this);
        }

        // 成功获取视频句柄
        if (videoParent != null) {
            videoParent.hideDefault();

            // 设置视频句柄
            int resutl = mVideoModule.bindVideoView(user.uid, channelID, videoParent);
            LOG.debug("TBUIVideoDelegate_UserVideoOpen, bindVideoView: " + resutl + ", "+ user.uid + ", " + channelID);

            // Playback starts only when binding returned 0; on any other result the layout is left
            // as it is.
            if (resutl == 0) {
                // 开始播放
                resutl = mVideoModule.playVideo(user.uid, channelID);
                LOG.debug("TBUIVideoDelegate_UserVideoOpen, playVideo: " + resutl + ", "+ user.uid + ", " + channelID);

                // 如果已有其他视频全屏展示，则保持其全屏
                BAUserView firstVideo = (BAUserView) mVideoViewContainer.getFullScreenView();
                if (firstVideo != null && videoParent != firstVideo) {
                    _changeToFullScreenState(firstVideo, true);
                }

                changeToSmallWindowState(true);
                _setVideoScaleType();
            }
        }
    }

    @Override
    public void onUserVideoClosed(CTBUserEx user, int channelID) {
        Log.d(TAG, "TBUIVideoDelegate_UserVideoClose: " + user.uid + ", " + channelID);

        // 删除视频在集合中列表中的信息
        ConfVideoInfo confVideoInfo = null;
        // Matches on both uid and channel, since entries are keyed by the pair; a missing entry
        // leaves the list unchanged while the SDK is still told to stop and unbind that channel.
        for (ConfVideoInfo videoInfo : mConfVideoInfoList) {
            if (videoInfo.uid == user.uid && videoInfo.channelId == channelID) {
                confVideoInfo = videoInfo;
                break;
            }
        }
        mConfVideoInfoList.remove(confVideoInfo);

        // 停止播放
        int resutl = mVideoModule.stopVideo(user.uid, channelID);
        LOG.debug("TBUIVideoDelegate_UserVideoClose, stopVideo: " + resutl + ", " + user.uid + ", " + channelID);

        // 去除绑定
        mVideoModule.unbindVideoView(user.uid, channelID);

        // 删除该视频位，并将本地视频切换为全屏
        mVideoViewContainer.removeUserView(user.uid);
        // With no local view, _changeToFullScreenState returns false without touching the SDK or
        // the container.
        _changeToFullScreenState(mVideoViewContainer.getLocalVideoView(), true);
    }

    @Override
    public void onUserVideoNameChanged(CTBUserEx user, int channelID) {

    }

    @Override
    public void onShowTip(int msgType) {
        // Only codes 0, 1, 2, 3 and 5 are handled; 1, 2 and 5 also show a toast, and 4 or any
        // other code is ignored.
        switch (msgType) {
            case 0:
                LOG.error("TipMsgType_UNKNOW");
                break;
            case 1:
                LOG.error("TipMsgType_NetStable");
                _showToast("网络较差");
                break;
            case 2:
                LOG.error("TipMsgType_closeLocal");
                _showToast("网络较差, 关闭摄像头");
                break;
            case 3:
                LOG.error("TipMsgType_openLocalVideoSuccess");
                break;
            case 5:
                LOG.error("TipMsgType_openLocalVideoFailed");
                _showToast("无法获取摄像头权限,请检查权限");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLocalCameraEnabled(short uid, int channelID) {
        showLocalVideoView();
        return true;
    }

    @Override
    public boolean onLocalCameraDisabled(short uid, int channelID) {
        // The split type is refreshed first, and the SDK unbind is skipped when no local view
        // exists, though removeLocalVideoView is still called.
        _setVideoSplitMode(mUserList.size());

        // 取消本地视频绑定
        BAUserView localVideo = mVideoViewContainer.getLocalVideoView();
        if (localVideo != null) {
            int resutl = mVideoModule.unbindLocalVideoView();
            LOG.debug("TBUIVideoDelegate_LocalCameraDisable, unbindLocalVideoView: " + resutl);
        }

        mVideoViewContainer.removeLocalVideoView();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e, View videoParent) {
        // Toggles: when the container already shows a fullscreen view the tap restores the split
        // layout, otherwise the tapped view becomes fullscreen.
        return _changeToFullScreenState(videoParent, !mVideoViewContainer.isFullScreenShow());
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, View videoParent) {

        return false;
    }

    /**
     * @Description: 显示和设置用户本人视频;需要视图层调用
     */
    public void showLocalVideoView() {
        _setVideoSplitMode(mUserList.size());

        // 添加本人视频界面
        BAUserView userlocalVideoView = mVideoViewContainer.addLocalVideoView(this);

        // 设置本人视频
        int result = mVideoModule.bindLocalVideoView(userlocalVideoView);
        LOG.debug("TBUIVideoDelegate_LocalCameraEnable, bindLocalVideoView: " + result);
        // The bind result is only logged; the default content is hidden even when binding fails.
        userlocalVideoView.hideDefault();
    }

    //显示Toast
    private void _showToast(String msg) {
        // Toasts need the container's Context, so none is shown before a container is set.
        if (mVideoViewContainer != null) {
            Toast.makeText(mVideoViewContainer.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Method: changeToFullScreenState
     * @Description: 全屏状态切换
     * @param videoParent
     *            双击的区域
     * @param bFullscreen
     *            是否为全屏
     * @return
     */
    private boolean _changeToFullScreenState(View videoParent, boolean bFullscreen) {
        // Only a null view in the fullscreen branch yields false; every other path returns true.
        boolean ret = true;
        if (bFullscreen) {
            if (videoParent == null) {
                return false;
            }
            mVideoModule.setVideoSplitMode(1);

            BAUserView clickVideo = (BAUserView) videoParent;
            // Pausing is by uid, so every channel of the tapped user keeps playing while all other
            // unpaused channels are paused and flagged.
            for (ConfVideoInfo videoInfo : mConfVideoInfoList) {
                if (videoInfo.uid != clickVideo.getUid() && !videoInfo.isPause) {
                    int resutl = mVideoModule.pauseVideo(videoInfo.uid, videoInfo.channelId);
                    LOG.debug("onDoubleTap, bFullscreen, pauseVideo: " + resutl, ", "+ videoInfo.uid + ", " + videoInfo.channelId);
                    videoInfo.isPause = true;
                }
            }

        } else {
            mVideoModule.setVideoSplitMode(mVideoViewContainer.mVideoSplitType);
            // 所有视频都可以看到
            _resumeAllVideo();
        }

        // The container is told of the change in both branches, after the SDK state is set.
        mVideoViewContainer.OnDoubleTap(videoParent, bFullscreen);
        return ret;
    }

    /**
     * @Method: _setVideoSplitMode
     * @Description: 设置分布模式
     * @param mnUserCount
     *            视频路数
     */
    private void _setVideoSplitMode(int mnUserCount) {
        // Only counts 0 and 1 change the type, to 1 and 2; larger counts keep the previous type,
        // e.g. a count of 2 reuses whatever was set before, and the current type is always pushed
        // to the SDK.
        if (mnUserCount == 0) {
            mVideoViewContainer.mVideoSplitType = 1;
        } else if (mnUserCount == 1) {
            mVideoViewContainer.mVideoSplitType = 2;
        }

        mVideoModule.setVideoSplitMode(mVideoViewContainer.mVideoSplitType);
    }

    /**
     * @Method: _setVideoScaleType
     * @Description: 设置视频缩放类型
     */
    private void _setVideoScaleType() {
        // Under split type 2, scale type 3 is set only when exactly one channel is open and
        // nothing is set otherwise; under any other split type each channel gets scale type 2.
        if (mVideoViewContainer.mVideoSplitType == 2) {
            if (mConfVideoInfoList.size() == 1) {
                mVideoModule.setScaleType(mConfVideoInfoList.get(0).uid, mConfVideoInfoList.get(0).channelId, 3);
            }
        } else {
            for (ConfVideoInfo videoInfo : mConfVideoInfoList) {
                mVideoModule.setScaleType(videoInfo.uid, videoInfo.channelId, 2);
            }
        }
    }

    private void _isMonitorOriention() {
        // Split types 1 and 2 turn orientation monitoring on; any other type turns it off.
        switch (mVideoViewContainer.mVideoSplitType) {
            case 1:
            case 2:
                _MonitorOriention(true);
                break;
            default:
                _MonitorOriention(false);
                break;
        }
    }

    private void _MonitorOriention(boolean node_monitor_oriention) {
        // The flag is sent as the string "true" or "false", with null as the first argument of
        // BAConfUtils.toJsonForVideoConfigure.
        String jsonCmdLine = BAConfUtils.toJsonForVideoConfigure(null, node_monitor_oriention + "");
        mVideoModule.setVideoModuleConfig(jsonCmdLine);
    }

    private void _resumeAllVideo() {
        // Only paused entries are resumed, and their flags are cleared so a later pause loop sees
        // them as playing.
        for (ConfVideoInfo videoInfo:mConfVideoInfoList) {
            if (videoInfo.isPause) {
                int resutl = mVideoModule.resumeVideo(videoInfo.uid, videoInfo.channelId);
                LOG.debug("_resumeAllVideo, resumeVideo, resutl, uid, channelId: " + resutl +
                        ", " + videoInfo.uid + ", " + videoInfo.channelId);
                videoInfo.isPause = false;
            }
        }
    }
}
