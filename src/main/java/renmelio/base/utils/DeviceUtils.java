/*
 * Collects device details as strings for display or logging. It reads phone identifiers and
 * network and SIM details from TelephonyManager, build properties from Build, the Wi-Fi IPv4
 * address, and the Android ID. Each method is static and independent, and reads platform services
 * or constants on every call with no caching.
 */
package renmelio.base.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceUtils
{
	
	/**
     * 获取手机号
     * @param context
     * @return
     */
    public static String getPhoneNumber(Context context) {
        // The TelephonyManager calls here and in getPhoneInfo need the phone-state permission. A
        // null result is concatenated as the text null.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();//获得IMEI思启吗（手机的唯一标识）
		String tel = tm.getLine1Number();//获取手机号码
		return "手机串号："+imei+"/n手机号："+tel+"/n";
    }
    
    /**
     * 获取手机的信息
     * @param context
     * @return
     */
    public static String getPhoneInfo(Context context) {
    	TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE); 
    	String phoneInfo = "";
        // Fifteen label and value entries are appended in a fixed order by plain concatenation, so
        // a null value appears as null.
        phoneInfo += ("DeviceId(IMEI) = " + tm.getDeviceId()+"/n");  
        phoneInfo += ("DeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion()+"/n");  
        phoneInfo += ("Line1Number = " + tm.getLine1Number()+"/n");  
        phoneInfo += ("NetworkCountryIso = " + tm.getNetworkCountryIso()+"/n");  
        phoneInfo += ("NetworkOperator = " + tm.getNetworkOperator()+"/n");  
        phoneInfo += ("NetworkOperatorName = " + tm.getNetworkOperatorName()+"/n");  
        phoneInfo += ("NetworkType = " + tm.getNetworkType()+"/n");  
        phoneInfo += ("honeType = " + tm.getPhoneType()+"/n");  
        phoneInfo += ("SimCountryIso = " + tm.getSimCountryIso()+"/n");  
        phoneInfo += ("SimOperator = " + tm.getSimOperator()+"/n");  
        phoneInfo += ("SimOperatorName = " + tm.getSimOperatorName()+"/n");  
        phoneInfo += ("SimSerialNumber = " + tm.getSimSerialNumber()+"/n");  
        phoneInfo += ("SimState = " + tm.getSimState()+"/n");  
        phoneInfo += ("SubscriberId(IMSI) = " + tm.getSubscriberId()+"/n");  
        phoneInfo += ("VoiceMailNumber = " + tm.getVoiceMailNumber()+"/n");  
        return phoneInfo;
    }
    
    /**
     * 获取设备信息
     * @return
     */
    public static String getDeviceInfo() {  
        StringBuilder sb = new StringBuilder();  
        sb.append("Product: " + Build.PRODUCT);  
        sb.append(", CPU_ABI: " + Build.CPU_ABI);  
        sb.append(", TAGS: " + Build.TAGS);  
        // VERSION_CODES.BASE is a platform constant, so this entry is the same on every device,
        // unlike SDK_INT below.
        sb.append(", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE);  
        sb.append(", MODEL: " + Build.MODEL);  
        sb.append(", SDK: " + Build.VERSION.SDK_INT);  
        sb.append(", VERSION.RELEASE: " + Build.VERSION.RELEASE);  
        sb.append(", DEVICE: " + Build.DEVICE);  
        sb.append(", DISPLAY: " + Build.DISPLAY);  
        sb.append(", BRAND: " + Build.BRAND);  
        sb.append(", BOARD: " + Build.BOARD);  
        sb.append(", FINGERPRINT: " + Build.FINGERPRINT);  
        sb.append(", ID: " + Build.ID);  
        sb.append(", MANUFACTURER: " + Build.MANUFACTURER);  
        sb.append(", USER: " + Build.USER);  
        return sb.toString();  
    } 
    
    /**
     * 获取ip地址
     * @param context
     * @return
     */
    public static String getIp(Context context) {
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
    	WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
    	int ipAddress = wifiInfo.getIpAddress(); 
    	
    	// The shift binds tighter than the mask, so each term shifts first and then keeps one
    	// byte, which also drops the sign bits that an arithmetic shift copies in.
    	String ip = String.format(Locale.getDefault(),"%d.%d.%d.%d", 
                (ipAddress & 0xff), 
                (ipAddress >> 8 & 0xff), 
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    	return ip;
    }
    
    /**
     * 获取设备唯一码
     * @param context
     * @return
     */
    public static String getUniqueAndroidID(Context context){  
    	
        // The value is returned as read, with no null check or fallback.
        String androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
        return androidID;
    }
}
