/*
 * Callbacks that hand out a video View to be added or removed.
 */
package renmelio.core.video.listener;

import android.view.View;

public interface IUIVideoViewOutPutListener {
	void UIVideoViewOutPut_addVideoView(View view);
	void UIVideoViewOutPut_removeVideoView(View view);
}
