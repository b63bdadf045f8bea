/*
 * A static stopwatch: initCurrentTime stores the current wall-clock milliseconds, and
 * differFromStartTime returns the time elapsed since then.
 */
package tb.base.utils;

/**
 * 获取当前时间以及与某一时间点的差距
 *
 */
public class LogTime {
	public static long time = 0;
	public static void initCurrentTime()
	{
		time = System.currentTimeMillis();
	}
	
	public static long differFromStartTime()
	{
		return System.currentTimeMillis()-time;
	}
}
