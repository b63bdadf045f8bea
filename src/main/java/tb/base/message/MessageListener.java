package tb.base.message;

public interface MessageListener {

	/**
	 * Here arg1 is the result code and arg2 is the optional payload.
	 */
	public void onMessage(int type, int arg1, Object arg2);

}
