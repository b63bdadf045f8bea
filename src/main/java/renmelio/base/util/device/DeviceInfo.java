/*
 * Builds one-line diagnostic strings about the device. getDeviceInfo reads BRAND and CPU_ABI from
 * Build by reflection and adds the model; getFullInfo gives the SDK level, the root check and the
 * RAM figures. Entries are written as key, " = ", value and two spaces. An exception stops
 * appending silently, so a caller may get a partial or empty string. getInstance lazily creates
 * one shared instance, and its methods keep no state between calls.
 */
package renmelio.base.util.device;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    private static DeviceInfo instance;

    public String getDeviceInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            // system info
            Map<String, String> fields = getBuildFields();

            sb.append(formatFields(fields));

            // Entries come from a HashMap with no fixed order, so BRAND and CPU_ABI may appear in
            // either order before the model.
            sb.append("  "+Build.MODEL);


        } catch (Exception e) {
        }
        return sb.toString();
    }

    public String getFullInfo(Context mContext) {
        StringBuffer sb = new StringBuffer();
        try {
            // system info
            sb.append("SDK_INT = " + Build.VERSION.SDK_INT+ "  ");
            sb.append(formatField("isRoot = ", RootChecker.isRooted()+""));
            sb.append(getMemoryInfo2(mContext));

        } catch (Exception e) {
        }
        return sb.toString();
    }

    private Map<String, String> getBuildFields() {
        Map<String, String> fields = new HashMap<String, String>();
        final Field[] fieldsList = Build.class.getDeclaredFields();


        for (Field f : fieldsList) {
            try {
                f.setAccessible(true);
                String field = f.getName();
                if (field.equals("BRAND") || field.equals("CPU_ABI")) {
                    // Build fields are static, so get(null) reads them; a null value throws on
                    // toString and that field is skipped.
                    String value = f.get(null).toString();
                    fields.put(field, value);
                }

            } catch (Exception e) {
            }
        }
        return fields;
    }

    @TargetApi(16)
    private String getMemoryInfo2(Context mContext) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);
        // Bytes still available to the system, formatted below alongside the total.
        long availMemory = memoryInfo.availMem;
        long totalMemory = 0;
        // MemoryInfo.totalMem exists only from API 16, so on older devices the total stays 0 and
        // is formatted as such.
        if (Build.VERSION.SDK_INT >= 16) {
            totalMemory = memoryInfo.totalMem;
        }
        String strRamTotal = Formatter.formatFileSize(mContext, totalMemory);
        String strRamAvail = Formatter.formatFileSize(mContext, availMemory);
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append(" Mobile Memory Ram:")
                .append("     ")
                .append("Total Space：" + strRamTotal)
                .append("     ")
                .append("Useful Space：" + strRamAvail);
        return mStringBuilder.toString();

    }

    private String formatFields(Map<String, String> fields) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entity : fields.entrySet()) {
            sb.append(formatField(entity.getKey(), entity.getValue()));
        }

        return sb.toString();
    }

    private String formatField(String key, String value) {
        return key + " = " + value + "  ";
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }
}
