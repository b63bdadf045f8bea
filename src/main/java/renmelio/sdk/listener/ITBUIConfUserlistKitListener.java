/*
 * Callback registered through ITBUIConfUserListModuleKit.setConfUIUserlistKitListener to toggle
 * display of local video.
 */
package renmelio.sdk.listener;

public interface ITBUIConfUserlistKitListener {

    /**
     * 描述：是否显示本地视频
     */
    void ITBUIConfUserlistKitListener_showLocalVideo(boolean show);
}
