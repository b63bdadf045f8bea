package renmelio.core.video.view;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The view of one remote video (user and channel): its surface is handed to the engine, which
 * renders the stream into it while the view plays.
 */
public class MultyVideoView extends FrameLayout implements SurfaceHolder.Callback {

	public interface RenderListener {
		void onSurfaceCreated(Surface surface, int type, short userID, int channelID);

		void onSurfaceDestroyed(int type, short userID, int channelID);
	}

	public interface PlayListener {
		void onPlayStart(Surface surface, int dataType, short userID, int channelID, int scaleType);

		void onPlayUpdate(Surface surface, int dataType, short userID, int channelID, int scaleType);

		void onPlayStop(int dataType, short userID, int channelID, int scaleType);
	}

	private final int type;
	private final SurfaceView surfaceView;
	private Surface surface = null;
	private short uid;
	private int channelId;
	private boolean bind = false;
	private boolean rendering = false;
	private int scaleType = 0;
	private PlayListener playListener = null;
	private RenderListener renderListener = null;

	public MultyVideoView(Context context, int type) {
		super(context);
		this.type = type;
		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(this);
		addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public short getUid() {
		return uid;
	}

	public void setUid(short uid) {
		this.uid = uid;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public boolean isBind() {
		return bind;
	}

	public void setIsBind(boolean bind) {
		this.bind = bind;
	}

	public void setMultyVideoPlayListener(PlayListener listener) {
		this.playListener = listener;
	}

	public void setMultyVideoSurfaceViewListener(RenderListener listener) {
		this.renderListener = listener;
	}

	public boolean isSurfaceReady() {
		return surface != null;
	}

	public void setmScaleType(int scaleType) {
		this.scaleType = scaleType;
		if (rendering && surface != null && playListener != null) {
			playListener.onPlayUpdate(surface, type, uid, channelId, scaleType);
		}
	}

	public void startRender() {
		rendering = true;
		if (surface != null && playListener != null) {
			playListener.onPlayStart(surface, type, uid, channelId, scaleType);
		}
	}

	public void stopRender() {
		rendering = false;
		if (playListener != null) {
			playListener.onPlayStop(type, uid, channelId, scaleType);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder.getSurface();
		if (renderListener != null) {
			renderListener.onSurfaceCreated(surface, type, uid, channelId);
		}
		if (rendering && playListener != null) {
			playListener.onPlayStart(surface, type, uid, channelId, scaleType);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surface = holder.getSurface();
		if (rendering && playListener != null) {
			playListener.onPlayUpdate(surface, type, uid, channelId, scaleType);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
		if (renderListener != null) {
			renderListener.onSurfaceDestroyed(type, uid, channelId);
		}
	}
}
