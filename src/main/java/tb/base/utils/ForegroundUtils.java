/*
 * Reports whether this app's process has foreground importance. It scans the running-process list
 * for an entry whose process name equals the package name.
 */
package tb.base.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class ForegroundUtils {

	public static boolean isAppInForeground(Context ctx) {
		boolean isInForeground = false;
		ActivityManager am = (ActivityManager) ctx.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null list, or no process with the package name, yields false. Only the first matching
		// entry is checked.
		if (processes != null) {
			for (RunningAppProcessInfo appProcess : processes) {
				if (appProcess.processName.equals(ctx.getApplicationContext()
						.getPackageName())) {
					isInForeground = appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
					break;
				}
			}
		}
		return isInForeground;
	}
}
