// Stand-in for the native voice engine's client (tb.audio.client, a native library missing from the
// first commit and not loadable here): it keeps the engine state the conference code drives (recorded
// port, played streams, processing steps) but captures and plays no sound.
package tb.audio.client;

import android.content.Context;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

import tb.audio.service.IVoeRemoteService;

/**
 * Client of the voice engine: records the microphone to the meeting's audio port and plays the
 * other users' audio streams (by media id), with echo cancellation and the other processing
 * steps. It uses the engine in VoeRemoteService when one is bound, otherwise its own; the engine
 * keeps which port is recorded, which streams play and which steps run. (No native voice engine
 * exists here, so no sound is captured or played.)
 */
public class VoeClient {
	private IVoeRemoteService remote = null;
	private boolean initialized = false;
	private int recordPort = -1;
	private final Set<Integer> playing = new HashSet<Integer>();
	private final boolean[] processes = new boolean[8];
	private int aecmMode = 0;

	public void init(boolean useRemote, String userId, String serverAddress, Context context) {
		initialized = true;
	}

	public void setRemoteService(IVoeRemoteService service) {
		remote = service;
	}

	public String getVersion() {
		return "voe-1.0";
	}

	/** Returns 1 when recording to the port started. */
	public int startRecord(int mode, int port) {
		if (remote != null) {
			try {
				return remote.startRecord(mode, port);
			} catch (RemoteException e) {
				return -1;
			}
		}
		if (!initialized || port <= 0) {
			return 0;
		}
		recordPort = port;
		return 1;
	}

	public int stopRecord(boolean release) {
		if (remote != null) {
			try {
				return remote.stopRecord(release);
			} catch (RemoteException e) {
				return -1;
			}
		}
		recordPort = -1;
		return 0;
	}

	/** Returns 0 when the stream plays. */
	public int startPlay(int mediaId) {
		if (remote != null) {
			try {
				return remote.startPlay(mediaId);
			} catch (RemoteException e) {
				return -1;
			}
		}
		return playing.add(mediaId) ? 0 : 1;
	}

	public int stopPlay(int mediaId) {
		if (remote != null) {
			try {
				return remote.stopPlay(mediaId);
			} catch (RemoteException e) {
				return -1;
			}
		}
		return playing.remove(mediaId) ? 0 : 1;
	}

	public int setProcessStatus(int process, boolean enable) {
		if (remote != null) {
			try {
				return remote.setProcessStatus(process, enable);
			} catch (RemoteException e) {
				return -1;
			}
		}
		if (process < 0 || process >= processes.length) {
			return 1;
		}
		processes[process] = enable;
		return 0;
	}

	public boolean setAecmMode(int mode) {
		if (remote != null) {
			try {
				return remote.setAecmMode(mode);
			} catch (RemoteException e) {
				return false;
			}
		}
		aecmMode = mode;
		return true;
	}

	public int setVolumeScaleRatio(int mediaId, int ratio) {
		if (remote != null) {
			try {
				return remote.setVolumeScaleRatio(mediaId, ratio);
			} catch (RemoteException e) {
				return -1;
			}
		}
		return playing.contains(mediaId) ? 0 : 1;
	}

	public void release() {
		recordPort = -1;
		playing.clear();
		initialized = false;
		remote = null;
	}
}
