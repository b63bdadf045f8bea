// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly:crashreport): crash reports go
// nowhere; init keeps the app context where InnerApi hands it out.
package com.tencent.bugly.crashreport;

import android.content.Context;

import com.tencent.bugly.crashreport.inner.InnerApi;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        InnerApi.context = context.getApplicationContext();
    }
}
