/*
 * Loads and stores the SDK's user settings (sound, vibration, earphone mode, and blocked users and
 * groups) through the BAProvider config content provider, and keeps an in-memory copy in a
 * singleton. init must run first: it saves the application context and reads every config row,
 * then writes default rows for any of the three switches that are missing. Each setter and
 * add/remove call then updates the in-memory field and the matching provider row together. reset
 * and exit drop the singleton, so the next getInstance returns a fresh object with default values
 * and no context.
 */
package com.bellelin.basdk.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bellelin.basdk.databases.BAProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些属性的配置管理类，其中包括开启关闭声音、震动、设置黑名单等。
 * <p>
 * 请勿直接修改此处代码来实现自己的特殊需求
 *
 */
public class BASDKConfig {
    public static final String CONFIG_SOUND = "sound";
    public static final String CONFIG_VIBRATE = "vibrate";
    public static final String CONFIG_EARPHONE = "earphone";
    public static final String CONFIG_BLACK_USER = "blackUser";
    public static final String CONFIG_BLACK_GROUP = "blackGroup";
    /**
     * Created eagerly, but reset sets this to null, so getInstance may later build a new instance
     * lazily.
     */
    private static BASDKConfig instance = new BASDKConfig();

    /**
     * Set only by init; every setter and every blacklist add/remove uses it, so they must run
     * after init on the current instance.
     */
    private Context context;
    /**
     * These three defaults stay in effect when no row for them is stored, and init writes them to
     * the provider as the first stored values.
     */
    private boolean sound = true;
    private boolean vibrate = true;

    private boolean earphone = false;

    /**
     * Held only in memory: it is never read from or written to the provider, and it returns to
     * true whenever a new instance is built.
     */
    private boolean isMeetingOK = true;

    /**
     * Filled by init from every row named blackUser and kept in step with the provider by
     * addBlackUser and removeBlackUser.
     */
    private List<String> blackUsers = new ArrayList<String>();
    private List<String> blackGroups = new ArrayList<String>();

    private BASDKConfig() {
    }

    public static BASDKConfig getInstance() {
        if (instance == null) {
            instance = new BASDKConfig();
        }
        return instance;
    }

    /**
     * Clears the two lists and drops the singleton. The old object keeps its switch values, but
     * the next getInstance starts from the field defaults and needs init again before any setter
     * is called.
     */
    public void reset() {
        blackUsers.clear();
        blackGroups.clear();
        instance = null;
    }

    // 退出,清空所有数据
    public void exit() {
        reset();
    }

    // 初始化,读取本地数据库数据
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold a shorter-lived component.
        this.context = context.getApplicationContext();
        Cursor cursor = context.getContentResolver().query(BAProvider.Config.CONTENT_URI, BAProvider.Config.Projection, null, null, null);
        boolean query_sound = false;
        boolean query_vibrate = false;
        boolean query_earphone = false;
        // With a null cursor nothing is loaded and no default rows are written, so the field
        // defaults stay in use.
        if (cursor != null) {
            for (boolean isExist = cursor.moveToFirst(); isExist; isExist = cursor.moveToNext()) {
                String configName = cursor.getString(cursor.getColumnIndex("CONFIG_NAME"));
                String configValue = cursor.getString(cursor.getColumnIndex("CONFIG_VALUES"));
                // Rows whose name matches none of the cases are skipped.
                switch (configName) {
                    case CONFIG_SOUND:
                        // Only the exact string "1" counts as on; any other stored value reads as
                        // off.
                        sound = configValue.equals("1");
                        query_sound = true;
                        break;
                    case CONFIG_VIBRATE:
                        vibrate = configValue.equals("1");
                        query_vibrate = true;
                        break;
                    case CONFIG_EARPHONE:
                        earphone = configValue.equals("1");
                        query_earphone = true;
                        break;
                    case CONFIG_BLACK_USER:
                        // Blacklist entries share one CONFIG_NAME, so each matching row adds one
                        // entry to the list.
                        blackUsers.add(configValue);
                        break;
                    case CONFIG_BLACK_GROUP:
                        blackGroups.add(configValue);
                        break;
                }
            }
            cursor.close();

            // The setters use update, which only changes rows that already exist, so a missing row
            // is inserted here with the current value. On an empty table this inserts earphone
            // "0", sound "1" and vibrate "1".
            if (!query_earphone) {
                String v = earphone ? "1" : "0";
                ContentValues values = new ContentValues();
                values.put("CONFIG_NAME", CONFIG_EARPHONE);
                values.put("CONFIG_VALUES", v);
                context.getContentResolver().insert(BAProvider.Config.CONTENT_URI, values);
            }

            if (!query_sound) {
                String v = sound ? "1" : "0";
                ContentValues values = new ContentValues();
                values.put("CONFIG_NAME", CONFIG_SOUND);
                values.put("CONFIG_VALUES", v);
                context.getContentResolver().insert(BAProvider.Config.CONTENT_URI, values);
            }
            if (!query_vibrate) {
                String v = vibrate ? "1" : "0";
                ContentValues values = new ContentValues();
                values.put("CONFIG_NAME", CONFIG_VIBRATE);
                values.put("CONFIG_VALUES", v);
                context.getContentResolver().insert(BAProvider.Config.CONTENT_URI, values);
            }
        }
    }

    public boolean earphoneOpen() {
        return earphone;
    }

    /**
     * Changes memory first, then rewrites CONFIG_VALUES on the row whose CONFIG_NAME is earphone;
     * this relies on init having inserted that row. The sound and vibrate setters below follow the
     * same pattern.
     */
    public void setEarphone(boolean earphone) {
        this.earphone = earphone;
        String v = earphone ? "1" : "0";
        String selection = "CONFIG_NAME=?";
        String[] selectionArgs = {CONFIG_EARPHONE};
        ContentValues values = new ContentValues();
        values.put("CONFIG_VALUES", v);
        context.getContentResolver().update(BAProvider.Config.CONTENT_URI, values, selection, selectionArgs);
    }

    public boolean soundOpen() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
        String v = sound ? "1" : "0";
        String selection = "CONFIG_NAME=?";
        String[] selectionArgs = {CONFIG_SOUND};
        ContentValues values = new ContentValues();
        values.put("CONFIG_VALUES", v);
        context.getContentResolver().update(BAProvider.Config.CONTENT_URI, values, selection, selectionArgs);
    }

    public boolean vibrateOpen() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        String v = vibrate ? "1" : "0";
        String selection = "CONFIG_NAME=?";
        String[] selectionArgs = {CONFIG_VIBRATE};
        ContentValues values = new ContentValues();
        values.put("CONFIG_VALUES", v);
        context.getContentResolver().update(BAProvider.Config.CONTENT_URI, values, selection, selectionArgs);
    }

    /**
     * Each call inserts a new row of name blackUser with the ID as its value; init rebuilds the
     * list from these rows on the next start.
     */
    public void addBlackUser(String userID) {
        blackUsers.add(userID);
        ContentValues values = new ContentValues();
        values.put("CONFIG_NAME", CONFIG_BLACK_USER);
        values.put("CONFIG_VALUES", userID);
        context.getContentResolver().insert(BAProvider.Config.CONTENT_URI, values);
    }

    /**
     * List.remove drops only the first equal entry in memory, while the delete removes every row
     * that has this name and value.
     */
    public void removeBlackUser(String userID) {
        blackUsers.remove(userID);
        String selection = "CONFIG_NAME=? and CONFIG_VALUES=?";
        String[] selectionArgs = {CONFIG_BLACK_USER, userID};
        context.getContentResolver().delete(BAProvider.Config.CONTENT_URI, selection, selectionArgs);
    }

    public void addBlackGroup(String groupID) {
        blackGroups.add(groupID);
        ContentValues values = new ContentValues();
        values.put("CONFIG_NAME", CONFIG_BLACK_GROUP);
        values.put("CONFIG_VALUES", groupID);
        context.getContentResolver().insert(BAProvider.Config.CONTENT_URI, values);
    }

    public void removeBlackGroup(String groupID) {
        blackGroups.remove(groupID);
        String selection = "CONFIG_NAME=? and CONFIG_VALUES=?";
        String[] selectionArgs = {CONFIG_BLACK_GROUP, groupID};
        context.getContentResolver().delete(BAProvider.Config.CONTENT_URI, selection, selectionArgs);
    }

    @SuppressWarnings("unused")
    private boolean isInBlackUsers(String userID) {
        return blackUsers.contains(userID);
    }

    @SuppressWarnings("unused")
    private boolean isInBlackGroups(String groupID) {
        return blackGroups.contains(groupID);
    }


    /**
     * In-memory flag only; setMeetingOK does not persist it.
     */
    public boolean isMeetingOK() {
        return isMeetingOK;
    }

    public void setMeetingOK(boolean meetingOK) {
        isMeetingOK = meetingOK;
    }
    
}
