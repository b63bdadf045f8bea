package renmelio.sdk.listener;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *  描述：目录缩略图处理
 */
public interface ITBUIDocBrowseThumbnailItemListener {

	/**
	 * 每个浏览item的容器
	 */
	void returnThumbnailItemView(View view, FrameLayout container, RelativeLayout shareStatusParent, ImageView shareStatusView, TextView shareStatusTextView);

	}
