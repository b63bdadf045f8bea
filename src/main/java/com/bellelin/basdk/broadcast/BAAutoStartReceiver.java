/*
 * Broadcast receiver whose only action is writing an info log line under the tag "abcd"; it starts
 * no service or other work.
 */
package com.bellelin.basdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BAAutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.i("abcd", "开机自动服务自动启动.....");
	}

}
