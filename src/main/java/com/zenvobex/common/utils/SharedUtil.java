package com.zenvobex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string settings of the work module (e.g. the login's AES key).
 */
public class SharedUtil {
    private static SharedUtil instance;
    private final SharedPreferences preferences;

    private SharedUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("wz_shared", Context.MODE_PRIVATE);
    }

    public static synchronized SharedUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedUtil(context);
        }
        return instance;
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getData(String key) {
        return preferences.getString(key, "");
    }
}
