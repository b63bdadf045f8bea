/*
 * Starts BAMainService with a plain startService call when a received intent's action equals
 * "com.bellelin.basdk.gray"; any other action, or a null one, is ignored.
 */
package com.bellelin.basdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellelin.basdk.service.BAMainService;

public class BAServiceWakeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.bellelin.basdk.gray".equals(intent.getAction())) {
			Intent sevice = new Intent(context, BAMainService.class);
			context.startService(sevice);
		}
	}

}
