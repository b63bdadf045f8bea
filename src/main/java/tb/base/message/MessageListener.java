/*
 * Callback receiving the type, result code and payload sent through MessageDispatcher.
 */
package tb.base.message;

public interface MessageListener {

	public void onMessage(int type, int result, Object obj);

}
