/*
 * Static helpers that ask ActivityManager about this app: whether its main process is in the
 * foreground, which of its activities is on top, and whether a given service is running. Each one
 * compares the system's entries against the application's package name.
 */
package tb.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {
	private ActivityUtils(){}
	
	public static boolean isAppBackground(Context context) {
		// If the list is null or has no process with the package name, the result stays false,
		// meaning foreground.
		boolean isBackground = false;
		ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);

		// 根据进程的信息获取当前进程的重要性
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(context.getApplicationContext().getPackageName())) {
					// Any importance other than FOREGROUND counts as background, for example a
					// process that is only visible.
					if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						isBackground = true;
					} else {
						isBackground = false;
					}
					// Only the first process named exactly like the package is checked. Processes
					// with a ":suffix" name never match.
					break;
				}
			}
		}
		return isBackground;
	}
	/**
	 * 获取当前的活动顶层activity名
	 */
	public  static String getToptActivityClsName(Context context)
	{
		String _className = null;
		ActivityManager activityMgr = (ActivityManager) context.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		// Up to 100 tasks are scanned. The first task whose top activity belongs to this package
		// supplies the class name.
		List<ActivityManager.RunningTaskInfo> listRunningTaskInfos = activityMgr.getRunningTasks(100);
		//取集合中属于本应用的最上层任务
		if (listRunningTaskInfos == null || listRunningTaskInfos.size() < 1)
			return _className;
		String packName = context.getApplicationContext().getPackageName();
		for (ActivityManager.RunningTaskInfo topObj : listRunningTaskInfos)
		{
			// Tasks without a top activity are skipped.
			if (topObj.topActivity == null)
				continue;
			if(topObj.topActivity.getPackageName().equals(packName)){
				_className = topObj.topActivity.getClassName();
				break;
			}
		}
 
		return _className;
	}

	public static boolean isServiceWorked(Context context, String serviceCalssName) {
		boolean isWork = false;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) manager
				.getRunningServices(100);
		for (int i = 0; i < runningService.size(); i++) {
			// A service counts only if it runs in the process named exactly like the package and
			// its fully qualified class name matches.
			if (runningService.get(i).process.equals(context.getApplicationContext().getPackageName())
					&& runningService.get(i).service.getClassName().toString().equals(serviceCalssName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}


	
	
}
