package tb.base.utils;

public class OtherUtils {

	private static long slastClickTime;

	private OtherUtils(){};

	/**
	 * @param c
	 *
	 *            input: int a = 0xff0000ff (b)
	 * 
	 * @return <code>WIN32</code> 窗体定义的颜色值。
	 */
	public static int fromAndroid2Win(int c)
	{
		int blue = c & 0x000000FF;
		int green = (c >> 8) & 0x000000FF;
		int red = (c >> 16) & 0x000000FF;
		int and = 0xFF000000;
		int WIN32 = and | red | green << 8 | blue << 16;
		return WIN32;
	}

	/**
	 * @param c
	 *
	 *            input: int a = 0x0000ffff (g)
	 * 
	 * @return <code>Android</code> Android定义的颜色值。
	 */
	public static int fromWin2Android(int c)
	{
		int red = c & 0x000000FF;
		int green = (c >> 8) & 0x000000FF;
		int blue = (c >> 16) & 0x000000FF;
		int and = 0xFF000000;
		int Android = and | red << 16 | green << 8 | blue;
		return Android;
	}

	/**
	 * Reports true for a second call within 500 ms; the timestamp is not updated then, so the
	 * window counts from the last accepted click.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - slastClickTime;
		if (0 < timeD && timeD < 500) {	
			return true;
		}
		slastClickTime = time;
		return false;
	}

}
