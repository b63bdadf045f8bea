// Stand-in for Tencent Bugly's InnerApi: the application context set by CrashReport.initCrashReport.
package com.tencent.bugly.crashreport.inner;

import android.content.Context;

public class InnerApi {
    public static Context context;
}
