/*
 * Routes integer event codes to registered IDataHandle listeners through one static Handler.
 * SendEvent packs the type into arg1, a status into arg2 and a payload into obj, then posts the
 * message. The Handler later looks up the listener by arg1 and calls its handleEvent. The listener
 * map and the Handler are static, so every instance, including getInstance(), shares them.
 * handleEvent runs on the Looper thread that was current when the class was first initialized.
 */
package tb.base.datahandle;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

public class EventHandle {
	private final static int DATA_EVENT_SUCCESS = 2;
	private static SparseArray<IDataHandle> msparseArray = new SparseArray<IDataHandle>();
	
	public void SendEvent(int eventtype)
	{
		// With no status or payload, the status is 0 and the payload is null.
		SendEvent(eventtype, 0);
	}
	public void SendEvent(int eventtype,int succes)
	{
		SendEvent(eventtype, succes, null);
	}
	public void SendEvent(int eventtype,Object obj)
	{
		// A payload-only send marks the status as -1, not 0.
		SendEvent(eventtype, -1, obj);
	}
	public void SendEvent(int eventtype,int succes,Object obj)
	{
		Message msg = Message.obtain(msHandler);
		msg.arg2 = succes;
		msg.arg1 = eventtype;
		msg.what = DATA_EVENT_SUCCESS;
		msg.obj = obj;
		if (msHandler!=null)
		{
		    msHandler.sendMessage(msg);			
		}

	}
	
	public void RegistEventHandler(int eventtype,IDataHandle idata)
	{
		// Each type holds one listener, so registering again replaces the previous one.
		msparseArray.put(eventtype, idata);
	}
	public boolean isContainEvent(int eventType)
	{
		return (msparseArray.get(eventType) != null) ;
	}
	
	public void UnRegistEventHandler(int enventtype)
	{
		msparseArray.remove(enventtype);
	}
	
	static Handler msHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DATA_EVENT_SUCCESS:
				{
					// The listener is looked up when the message is delivered, not when it is
					// sent. An event whose type was unregistered in between is logged and dropped.
					if (msparseArray.get(msg.arg1)!=null)
					{
						msparseArray.get(msg.arg1).handleEvent(msg.arg1, msg.arg2, msg.obj);
					}
					else 
					{
						Log.e("datahandleTag", "data, type,"+msg.arg1);
					}					
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};
	
	private static class SingletonHolder {
		public final static EventHandle mEventHandle = new EventHandle();
	}

	public static EventHandle getInstance() {
		return SingletonHolder.mEventHandle;
	}
}
