/*
 * Provides static helpers that read the system ActivityManager for running services, processes and
 * tasks, plus one that builds an Intent to open the detail screen for a pushed message.
 * setForSwich picks the target activity by comparing the message type string against fixed labels
 * and copies the message's ids into extras. If no label matches, it returns an Intent with no
 * target class. Each query method reads a fresh snapshot from ActivityManager and scans it in
 * order, and none keeps state between calls.
 */
package com.bellelin.im.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenvobex.wzproject.find.ui.activity.TrandDetailActivity;
import com.zenvobex.wzproject.work.model.MessageJupshInfo;
import com.zenvobex.wzproject.work.ui.activity.ForgetDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.GoOutDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.KeyEventDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.LeaveDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.MeetingDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.MessageBBsDetialActivity;
import com.zenvobex.wzproject.work.ui.activity.OutgoingDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.SchedulePersonDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.eMailDetailActivity;
import com.bellelin.im.personSelectActivity.MessageOtherActvity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceHelper {

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context ctx, Class<? extends Service> runService) {
        // At most 1024 running services are listed, so a service beyond that cap reports false. A
        // match compares the fully qualified class name of runService with each entry's component
        // class name.
        ActivityManager manager = (ActivityManager) ctx.getSystemService(ctx.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(1024);
        for (int i = 0; i < serviceList.size(); i++) {
            if (runService.getName().equals(serviceList.get(i).service.getClassName().toString())) {
                return true;
            }
        }
        return false;
    }


    private void handerMsgCallToActivity(Context context, MessageJupshInfo msg) {
        isAppAlive(context, "com.bellelin.im");
    }


    /**
     * Each branch calls equals on msg.getMessageType(), so a null type throws
     * NullPointerException, and the first matching label wins. The three attendance branches send
     * an int flag with attendanceId, workItemId, processId and isOverTime. The two document
     * branches send tag "1" and id instead. The bulletin and work-news branches add title and fix
     * flag at 1. The remaining branches put a few extras directly on the Intent without a Bundle.
     */
    public static Intent setForSwich(Context context, MessageJupshInfo msg, String isOverTime) {
        Intent intent = new Intent();
        if (msg.getMessageType().equals("外出消息")) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", msg.getFlag());
            bundle.putString("attendanceId", msg.getMessageId());
            bundle.putString("workItemId", msg.getWorkItemId());
            bundle.putString("processId", msg.getProcessId());
            bundle.putString("isOverTime", isOverTime);
            intent.putExtras(bundle);
            intent = intent.setClass(context, GoOutDetailActivity.class);

        } else if (msg.getMessageType().equals("请假消息")) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", msg.getFlag());
            bundle.putString("attendanceId", msg.getMessageId());
            bundle.putString("workItemId", msg.getWorkItemId());
            bundle.putString("processId", msg.getProcessId());
            bundle.putString("isOverTime", isOverTime);
            intent.putExtras(bundle);
            intent = intent.setClass(context, LeaveDetailActivity.class);

        } else if (msg.getMessageType().equals("忘签消息")) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", msg.getFlag());
            bundle.putString("attendanceId", msg.getMessageId());
            bundle.putString("workItemId", msg.getWorkItemId());
            bundle.putString("processId", msg.getProcessId());
            bundle.putString("isOverTime", isOverTime);
            intent.putExtras(bundle);
            intent = intent.setClass(context, ForgetDetailActivity.class);

        } else if (msg.getMessageType().equals("收文消息")) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", "1");
            bundle.putString("id", msg.getMessageId());
            bundle.putString("workItemId", msg.getWorkItemId());
            bundle.putString("processId", msg.getProcessId());
            bundle.putString("isOverTime", isOverTime);
            intent.putExtras(bundle);
            Class<?> class1 = null;
            try {
                // The incoming-document screen is looked up by name at runtime. If the lookup
                // fails, the stack trace is printed and class1 is still null when it is passed to
                // setClass.
                class1 = Class.forName("com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            intent = intent.setClass(context, class1);

        } else if (msg.getMessageType().equals("发文消息")) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", "1");
            bundle.putString("id", msg.getMessageId());
            bundle.putString("workItemId", msg.getWorkItemId());
            bundle.putString("processId", msg.getProcessId());
            bundle.putString("isOverTime", isOverTime);
            intent.putExtras(bundle);
            intent = intent.setClass(context, OutgoingDetailActivity.class);

        } else if (msg.getMessageType().equals("电子公告")) {
            Bundle bundle = new Bundle();
            // flag is fixed at 1 here rather than taken from the message.
            bundle.putInt("flag", 1);
            bundle.putString("id", msg.getMessageId());
            bundle.putString("workItemId", msg.getWorkItemId());
            bundle.putString("processId", msg.getProcessId());
            bundle.putString("isOverTime", isOverTime);
            bundle.putString("title", msg.getTitle());
            intent.putExtras(bundle);
            intent = intent.setClass(context, MessageBBsDetialActivity.class);

        } else if (msg.getMessageType().equals("工作动态")) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            bundle.putString("id", msg.getMessageId());
            bundle.putString("workItemId", msg.getWorkItemId());
            bundle.putString("processId", msg.getProcessId());
            bundle.putString("isOverTime", isOverTime);
            bundle.putString("title", msg.getTitle());
            intent.putExtras(bundle);
            intent = intent.setClass(context, TrandDetailActivity.class);

        } else if (msg.getMessageType().equals("会议消息")) {
            intent.putExtra("meetId", msg.getMessageId());
            // The tag is sent as a String built by concatenation, unlike the int flag used by the
            // attendance branches.
            intent.putExtra("flag", msg.getTag() + "");
            intent = intent.setClass(context, MeetingDetailActivity.class);
        } else if (msg.getMessageType().equals("重点事项督办消息")) {
            intent.putExtra("id", msg.getMessageId());
            intent = intent.setClass(context, KeyEventDetailActivity.class);
        } else if (msg.getMessageType().equals("日程消息")) {
            intent.putExtra("id", msg.getMessageId());
            intent = intent.setClass(context, SchedulePersonDetailActivity.class);
        } else if (msg.getMessageType().equals("内网邮箱")) {
            intent.putExtra("mailid", msg.getMessageId());
            intent.putExtra("flag", "0");
            intent = intent.setClass(context, eMailDetailActivity.class);
        } else if (msg.getMessageType().equals("考核消息")) {
            intent.putExtra("msg", "msg");
            intent = intent.setClass(context, MessageOtherActvity.class);
        }
        // When no label matched, this Intent carries no component and no extras.
        return intent;
    }


    /**
     * 判断某个进程是否在运行
     *
     * @param context  Context
     * @param packageName 要判断的进程名
     * @return 是否在运行
     */
    public static boolean isAppAliving(Context context, String packageName) {
        // Process names must match exactly, so a secondary process named like "pkg:remote" does
        // not count for "pkg". The scan returns at the first match, and each outcome is logged
        // under the NotificationLaunch tag.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
       for (int i=0; i<list.size(); i++) {
           if (list.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch", String.format("the %s is running, isAppAlive return true", packageName));
               return true;
           }
       }

        Log.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }


    /**
     *  判断应用是否在前台
     * @param context  Context
     * @param packageName 要判断的包名
     * @return 0 没有运行，1 处于前台，2 处于后台
     */
    public static int isAppAlive(Context context, String packageName) {
        // Only the 20 most recent tasks are examined. It returns 1 when the first task's top
        // activity belongs to packageName, 2 when a later task's top activity does, and 0 when
        // none does or the list is null or empty. For example, tasks whose top packages are
        // [launcher, packageName] give 2.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> infos = mActivityManager.getRunningTasks(20);
        if (infos == null || infos.isEmpty()) {
            return 0;//应用程序没有运行
        }
        if (!infos.get(0).topActivity.getPackageName().equals(packageName)) {
            Iterator<ActivityManager.RunningTaskInfo> it = infos.iterator();
            ActivityManager.RunningTaskInfo info;
            while (it.hasNext()) {
                info = it.next();
                if (info.topActivity.getPackageName().equals(packageName)) {
                    return 2;//应用程序处于后台
                }
            }
        } else {
            return 1;//应用程序处于前台
        }
        return 0;//应用程序没有运行

    }

    /**
     * 运行中的进程
     */
    public static boolean isProessRunning(Context context, String proessName) {

        // Gives the same answer as isAppAliving, but it scans the whole list without stopping at a
        // match and logs nothing.
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }


    /**
     * 判断Activity 是否存活
     */
    public static boolean isExsitMianActivity(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        // resolveActivity returns null when no activity matching this intent is known to the
        // package manager. In that case no tasks are read and false is returned.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Each task's base activity is the root of that task, so clz counts only if it started
            // one of the 10 most recent tasks. An instance stacked above a different root activity
            // is not found.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获取最近的10个任务的信息
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }


}
