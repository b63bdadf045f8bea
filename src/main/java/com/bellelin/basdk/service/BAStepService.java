package com.bellelin.basdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Step counter service that BAManager keeps a reference to; nothing in the app starts or binds it.
 */
public class BAStepService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
