package tb.base.utils;

public class MiscUtils {

	/**
	 * 交换R.B值并设置不透明
	 */
	public static int fromAndroid2Win(int color) {
		// The swap is its own inverse, which is why fromWin2Android is identical. For example,
		// 0x112233 becomes 0xff332211.
		return 0xff000000 | ((color & 0x000000ff) << 16) | (color & 0x0000ff00)
				| ((color & 0x00ff0000) >> 16);
	}

	public static int fromWin2Android(int color) {
		return 0xff000000 | ((color & 0x000000ff) << 16) | (color & 0x0000ff00)
				| ((color & 0x00ff0000) >> 16);
	}

	/**
	 * 双击判断
	 */
	private static long lastClickTime;

	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long delta = time - lastClickTime;
		// A zero or negative delta, such as after a clock change, counts as a new first click. A
		// detected double click does not reset the timer.
		if (0 < delta && delta < 500) {
			return true;
		} else {
			lastClickTime = time;
		}
		return false;
	}

}
