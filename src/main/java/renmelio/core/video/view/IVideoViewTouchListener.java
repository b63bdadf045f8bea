package renmelio.core.video.view;

import android.view.View;

/**
 * Receives the uid and index of the double-tapped video, along with its view.
 */
public interface IVideoViewTouchListener
{
	/**
	 * 双击事件
	 * @param uid 用户Uid
	 * @param nIndex 视频序号
	 * @param videoView 被双击的视频视图
	 */
    void IVideoViewTouchListener_OnDoubleTap(short uid, int nIndex,View videoView);
}
