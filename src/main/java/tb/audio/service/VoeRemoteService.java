package tb.audio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tb.audio.client.VoeClient;

/** Runs the voice engine for clients that bind to it (IVoeRemoteService). */
public class VoeRemoteService extends Service {
	private final VoeClient engine = new VoeClient();

	private final IVoeRemoteService.Stub binder = new IVoeRemoteService.Stub() {
		@Override
		public int startRecord(int mode, int port) {
			return engine.startRecord(mode, port);
		}

		@Override
		public int stopRecord(boolean release) {
			return engine.stopRecord(release);
		}

		@Override
		public int startPlay(int mediaId) {
			return engine.startPlay(mediaId);
		}

		@Override
		public int stopPlay(int mediaId) {
			return engine.stopPlay(mediaId);
		}

		@Override
		public int setProcessStatus(int process, boolean enable) {
			return engine.setProcessStatus(process, enable);
		}

		@Override
		public boolean setAecmMode(int mode) {
			return engine.setAecmMode(mode);
		}

		@Override
		public int setVolumeScaleRatio(int mediaId, int ratio) {
			return engine.setVolumeScaleRatio(mediaId, ratio);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		engine.init(false, null, null, this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		engine.release();
		super.onDestroy();
	}
}
