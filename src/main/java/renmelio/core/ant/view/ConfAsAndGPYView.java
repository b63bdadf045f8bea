package renmelio.core.ant.view;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.VideoPlayConfigure;

/**
 * Plays a shared video over the whiteboard: the follow-pen (application share, data type 2) or the
 * document camera (scanner, data type 3) stream, rendered by the engine into this surface.
 */
public class ConfAsAndGPYView extends SurfaceView implements SurfaceHolder.Callback {
	private final TBConfMgr conf;
	private short uid;
	private int channelId;
	private int dataType = 0;
	private VideoPlayConfigure config;
	private boolean stopped = false;

	public ConfAsAndGPYView(Context context, TBConfMgr conf) {
		super(context);
		this.conf = conf;
		getHolder().addCallback(this);
	}

	public int getDataType() {
		return dataType;
	}

	public void startPlay(short uid, int channelId, int dataType, VideoPlayConfigure config) {
		this.uid = uid;
		this.channelId = channelId;
		this.dataType = dataType;
		this.config = config;
		this.stopped = false;
		conf.MediaStartPlayVideo(uid, channelId, dataType, config);
		if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
			conf.MediaUpdateRenderWindow(getHolder().getSurface(), uid, channelId, dataType, 0);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (dataType != 0) {
			if (stopped) {
				stopped = false;
				conf.MediaStartPlayVideo(uid, channelId, dataType, config);
			}
			conf.MediaUpdateRenderWindow(holder.getSurface(), uid, channelId, dataType, 0);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (dataType != 0) {
			conf.MediaStopPlayVideo(uid, channelId, dataType);
			stopped = true;
		}
	}
}
