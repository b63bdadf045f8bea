package com.bellelin.basdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by BAMainService.onStartCommand: takes the same foreground id (-1111) and stops at once,
 * so the main service keeps its foreground state without a visible notification.
 */
public class BAWakeMainInnerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(-1111, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
