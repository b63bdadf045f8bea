package renmelio.core.confcontrol;

import android.content.Context;
import android.widget.ImageView;

/** A button of the meeting toolbar (audio, video, hands up, new whiteboard, picture, documents). */
public class TBMenuItem extends ImageView {
	public TBMenuItem(Context context) {
		super(context);
	}
}
