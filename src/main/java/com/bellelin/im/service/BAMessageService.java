package com.bellelin.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started after login (BALoginActivity, BAMainActivity) and kept running with the session; the
 * messages and their alerts themselves are handled by basdk's BAMainService.
 */
public class BAMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
