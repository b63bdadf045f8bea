/*
 * Reacts to JPush broadcasts: a registration broadcast stores the delivered registration id in
 * AppConfig, and a notification-opened broadcast brings this app forward by resolving one of its
 * own MAIN activities and starting it.
 */
package com.bellelin.im.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import com.bellelin.im.config.AppConfig;

/**
 * 
 * @Description: 接收jpush信息的广播接收者
 *
 */
public class MyJPushReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
        Bundle bundle =intent.getExtras();
        
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
        {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            AppConfig.getInstance().setiPushID(regId);
        	Log.i("abcd", "获取到极光推送id   " + regId);
        }
        else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
        {
        	// The intent's extras are not read for this case; the receiver always opens an
        	// activity of its own package.
        	launchApp(context.getPackageName(), context);
        }
	}
	
    private void launchApp(String pkgName, Context context)
    {
        try
		{
        	PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
        	
        	Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        	
        	resolveIntent.setPackage(pi.packageName);
        	
        	// The query filters only by MAIN action and package, with no category, so any activity
        	// in the package that declares MAIN can match; the first entry returned is the one
        	// started.
        	List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        	
        	ResolveInfo ri = apps.iterator().next();
        	
        	if (ri != null )
        	{
        		String packageName = ri.activityInfo.packageName;
        		String className = ri.activityInfo.name;
        		
        		Intent intent = new Intent(Intent.ACTION_MAIN);
        		intent.setComponent(new ComponentName(packageName, className));
        		
        		// NEW_TASK is required to start an activity from a non-activity context such as a
        		// receiver; CLEAR_TOP reuses an existing instance and finishes the activities
        		// above it.
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP); 
        		
        		context.startActivity(intent);
        	}
       }
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
    }	
}
