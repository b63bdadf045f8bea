// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption: the
// options the callers set; the client reads the interval, once-mode and need-address.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean needAddress = true;
    private boolean gpsFirst;
    private boolean wifiActiveScan = true;
    private boolean mockEnable;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }
    public AMapLocationClientOption setInterval(long millis) { interval = millis; return this; }
    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { onceLocationLatest = latest; return this; }
    public AMapLocationClientOption setNeedAddress(boolean need) { needAddress = need; return this; }
    public AMapLocationClientOption setGpsFirst(boolean first) { gpsFirst = first; return this; }
    public void setWifiActiveScan(boolean scan) { wifiActiveScan = scan; }
    public void setMockEnable(boolean enable) { mockEnable = enable; }

    long getInterval() { return interval; }
    boolean isOnceLocation() { return onceLocation || onceLocationLatest; }
    boolean isNeedAddress() { return needAddress; }
}
