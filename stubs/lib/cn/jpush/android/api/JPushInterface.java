// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (native push service, no
// registry serves it). init hands out a registration id, kept in this app's preferences, and
// announces it with the SDK's REGISTRATION broadcast; a notification tap reaches the app as the
// SDK's NOTIFICATION_OPENED broadcast, which the push service (or a test) sends.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static final String PREFS = "jpush_standin";
    public static void setDebugMode(boolean enabled) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).commit();
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
