/*
 * Runs a bindable Android service that takes periodic high-accuracy location fixes and passes each
 * successful longitude/latitude pair, with the current image id and track id, to a
 * LocationPresenter. A client binds through MapBinder, gets the service and calls startLoctaion,
 * which starts an AMapLocationClient and schedules a repeating "LOCATION" broadcast whose receiver
 * asks the client for another fix on each alarm. Each fix arrives in onLocationChanged, is posted
 * to mHandler, and is forwarded only when its error code is 0. stopLocation halts the client and
 * cancels the alarm. onDestroy reports state 1 through updatePositionState, then releases the
 * client and receiver. isStarOrStop stores the track id that later fixes carry.
 */
package com.bellelin.im.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenvobex.wzproject.mine.presenter.LocationPresenter;
import com.zenvobex.wzproject.mine.view.MapLocationView;

public class MapLocationService extends Service implements MapLocationView, AMapLocationListener {
    public static final int MSG_LOCATION_FINISH = 1;
    /**
     * Set by startLoctaion and sent with every forwarded fix; null until startLoctaion has run.
     */
    private String imageId;
    private LocationPresenter mLocationPresenter;
    /**
     * Holds a System.currentTimeMillis value: startLoctaion refreshes it only when more than 60000
     * ms have passed since the stored value, and stopLocation sets it whenever it stops a running
     * client.
     */
    private float preClickTime;

    /**
     * Forwards the given state code to the presenter; onDestroy calls it with 1.
     */
    public void updatePositionState(int i) {
        mLocationPresenter.updatePositionState(i);
        Log.i(TAG,"Location的状态值"+i);
    }

    /**
     * Returned from onBind so a bound client can reach this instance and call startLoctaion,
     * stopLocation and the other public methods directly.
     */
    public class MapBinder extends Binder {
        public MapLocationService getService() {
            return MapLocationService.this;
        }
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Guards startLoctaion and stopLocation so one cannot replace or stop the client while the
     * other is using it.
     */
    private Object objLock = new Object();
    private String TAG = MapLocationService.class.getSimpleName();
    private Intent alarmIntent = null;
    private PendingIntent alarmPi = null;
    private AlarmManager alarm = null;
    /**
     * In seconds; it sets both the client's interval (10 * 1000 = 10000 ms) and the alarm period.
     * The option is cached, so a change reaches the client only when
     * getDefaultLocationClientOption next builds a new one.
     */
    int alarmInterval = 10;
    /**
     * Empty until isStarOrStop supplies a non-empty value; sent with each fix.
     */
    private String mTrackId = "";

    /**
     * Fires on each repeating alarm broadcast and asks the current client for another fix; it does
     * nothing once the client has been released.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOCATION")) {
                if (null != locationClient) {
                    locationClient.startLocation();
                }
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        mLocationPresenter = new LocationPresenter(this, this);
        // Builds the client here so it exists before startLoctaion, which may later replace it.
        if (null == locationClient) {
            locationClient = new AMapLocationClient(getApplicationContext());
            //setLocationOption
            locationClient.setLocationOption(getDefaultLocationClientOption());
            // 设置定位监听
            locationClient.setLocationListener(this);
        }
        alarmIntent = new Intent();
        alarmIntent.setAction("LOCATION");
        IntentFilter filter = new IntentFilter();
        // Request code 0 and flags 0, so getBroadcast calls with an equal intent yield matching
        // PendingIntents, and alarm.cancel(alarmPi) removes the alarm even when it was set with a
        // later instance.
        alarmPi = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        filter = new IntentFilter();
        filter.addAction("LOCATION");
        registerReceiver(alarmReceiver, filter);
    }

    /**
     * 默认的定位参数
     */
    public AMapLocationClientOption getDefaultLocationClientOption() {
        // Built once and cached. destory and onDestroy null it, so the next call builds a fresh
        // one.
        if (null == locationOption) {
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(alarmInterval * 1000);
            locationOption.setGpsFirst(true);
            locationOption.setNeedAddress(true);
        }
        return locationOption;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MapBinder();
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the service,
     * and fixes are handled there one at a time in arrival order.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_FINISH:
                    AMapLocation loc = (AMapLocation) msg.obj;
                    // A nonzero error code marks a failed fix, which is dropped without telling
                    // the presenter.
                    if (loc.getErrorCode() != 0) {
                        break;
                    }
                    String result = String.valueOf(loc.getLongitude());
                    String  result2 = String.valueOf(loc.getLatitude());
                    Log.i(TAG, "精度"+result +"  " +"维度：" + result2);
                    // Longitude goes before latitude, both as decimal strings from String.valueOf.
                    mLocationPresenter.setLocation(imageId, result, result2, mTrackId);
                    break;
            }
        }
    };


    /**
     * 激活定位
     */
    public void startLoctaion(String sId) {
        // Every fix handled after this assignment is reported under this id.
        imageId = sId;
        synchronized (objLock) {
            // An idle client is reused. A missing or already-running client is torn down and
            // rebuilt with the cached option and this listener, so each call starts a fresh run of
            // fixes.
            if (null != locationClient && !locationClient.isStarted()) {
                if (System.currentTimeMillis() - preClickTime > 60000) {
                    preClickTime = System.currentTimeMillis();
                }
                locationClient.startLocation();
            } else {
                // 客户端为空或已在定位时重新创建客户端
                if (null != locationClient) {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                }
                locationClient = new AMapLocationClient(getApplicationContext());
                locationClient.setLocationOption(getDefaultLocationClientOption());
                locationClient.setLocationListener(this);
                if (System.currentTimeMillis() - preClickTime > 60000) {
                    preClickTime = System.currentTimeMillis();
                }
                locationClient.startLocation();
            }
            alarmIntent = new Intent();
            alarmIntent.setAction("LOCATION");
            IntentFilter filter = new IntentFilter();
            alarmPi = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
            alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            filter = new IntentFilter();
            filter.addAction("LOCATION");
            registerReceiver(alarmReceiver, filter);

            if (alarm != null) {
                // The first alarm fires 2000 ms from now on the elapsed-time clock and then every
                // alarmInterval * 1000 ms (10000 by default). It wakes the device, and each alarm
                // triggers alarmReceiver.
                alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 2000, alarmInterval * 1000, alarmPi);
            }
        }
    }

    /**
     * The client is stopped only if it is started, but the alarm is cancelled either way so no
     * further broadcasts request fixes. The client stays allocated, so a later startLoctaion can
     * reuse it.
     */
    public void stopLocation() {
        synchronized (objLock) {
            if (null != locationClient && locationClient.isStarted()) {
                preClickTime = System.currentTimeMillis();
                locationClient.stopLocation();
            }
            if (alarm != null) {
                alarm.cancel(alarmPi);
            }
        }
        Log.i(TAG, "stopLocation");
    }

    /**
     * Releases the client and the cached option and unregisters the receiver. Nulling each field
     * keeps onDestroy from releasing or unregistering it a second time.
     */
    public void destory() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }

        if (null != alarmReceiver) {
            unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }
        Log.i(TAG, "destory");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports state 1 to the presenter before anything is released.
        updatePositionState(1);
        if (alarm != null) {
            alarm.cancel(alarmPi);
        }
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }

        if (null != alarmReceiver) {
            unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onLocationChanged( AMapLocation amapLocation) {
        if (null != amapLocation) {
            Message m = mHandler.obtainMessage();
            m.obj = amapLocation;
            m.what = MSG_LOCATION_FINISH;
            mHandler.sendMessage(m);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void isSuccess(String isSuccess) {
        Log.i("service", isSuccess + "返回");
    }

    @Override
    public void isStarOrStop(String isStar) {
        // Removes every hyphen, e.g. "a1-b2-c3" becomes "a1b2c3"; a null or empty value keeps the
        // previous track id.
        if (!TextUtils.isEmpty(isStar)) {
            mTrackId = isStar.replaceAll("-", "");
        }
    }


}
