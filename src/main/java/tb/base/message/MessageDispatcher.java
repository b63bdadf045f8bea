/*
 * Routes (type, result, object) messages to the listener registered for that type. It posts them
 * through a static Handler, so onMessage runs on the looper that was current when the class was
 * first initialized. Each type keeps one listener, and registering again replaces it. The listener
 * map is static, so it is shared by the singleton from getInstance and by any other instance.
 */
package tb.base.message;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

public class MessageDispatcher {

	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (listeners.get(msg.arg1) != null) {
					listeners.get(msg.arg1).onMessage(msg.arg1, msg.arg2,
							msg.obj);
				} else {
					// With no listener for the type, the message is only logged and then dropped.
					Log.e("datahandleTag", "data, type," + msg.arg1);
				}
				return;
			}
			super.handleMessage(msg);
		}
	};

	private static SparseArray<MessageListener> listeners = new SparseArray<MessageListener>();

	public void register(int type, MessageListener listener) {
		listeners.put(type, listener);
	}

	public void send(int type, int result) {
		send(type, result, null);
	}

	public void send(int type, int result, Object obj) {
		Message msg = Message.obtain(handler);
		msg.arg2 = result;
		msg.arg1 = type;
		msg.what = 2;
		msg.obj = obj;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	public static MessageDispatcher getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		public static final MessageDispatcher instance = new MessageDispatcher();
	}
}
