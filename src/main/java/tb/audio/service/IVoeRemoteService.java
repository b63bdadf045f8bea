package tb.audio.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The voice engine run in VoeRemoteService's process, as its clients bind to it. */
public interface IVoeRemoteService extends IInterface {
	int startRecord(int mode, int port) throws RemoteException;

	int stopRecord(boolean release) throws RemoteException;

	int startPlay(int mediaId) throws RemoteException;

	int stopPlay(int mediaId) throws RemoteException;

	int setProcessStatus(int process, boolean enable) throws RemoteException;

	boolean setAecmMode(int mode) throws RemoteException;

	int setVolumeScaleRatio(int mediaId, int ratio) throws RemoteException;

	abstract class Stub extends Binder implements IVoeRemoteService {
		private static final String DESCRIPTOR = "tb.audio.service.IVoeRemoteService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IVoeRemoteService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IVoeRemoteService ? (IVoeRemoteService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
