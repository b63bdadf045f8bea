/*
 * Keeps app settings (earphone, sound, vibrate, notification) and the user and group blacklists in
 * one shared instance, backed by the config table of BAProvider. loadConfig must run first: it
 * saves the application context, reads every row into fields and lists, and inserts rows with
 * default values for earphone, sound or vibrate when they are missing. The earphone, sound and
 * vibrate setters then update those rows through the saved context. Stored values are "1" for true
 * and "0" for false.
 */
package com.bellelin.basdk.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bellelin.basdk.databases.BAProvider;

import java.util.ArrayList;
import java.util.List;

public class ConfigManager {
    /**
     * Created eagerly with the field defaults: sound, vibrate and notification true, earphone
     * false.
     */
    private static ConfigManager instance = new ConfigManager();

    private Context context;
    private boolean sound = true;
    private boolean vibrate = true;
    private boolean earphone = false;
    private boolean notification = true;

    private List<String> blackUsers = new ArrayList<>();
    private List<String> blackGroups = new ArrayList<>();

    /**
     * Builds a fresh instance when reset has cleared the static reference. That new instance has
     * default settings, empty lists and no context until loadConfig runs on it.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private ConfigManager() {

    }

    /**
     * Empties both blacklists of the current object, then drops the shared reference, so callers
     * that still hold the old object keep its setting values.
     */
    public void reset() {
        blackUsers.clear();
        blackGroups.clear();
        instance = null;
    }

    public void destroy() {
        reset();
    }

    /**
     * Stores the application context rather than the given one, so the manager does not hold onto
     * a shorter-lived context. If the query returns a null cursor, nothing is read or inserted,
     * but the context is still saved.
     */
    public void loadConfig(final Context context) {
        this.context = context.getApplicationContext();
        Cursor cursor = context.getContentResolver().query(BAProvider.ConfigTable.contentUri, BAProvider.ConfigTable.columns, null, null, null);
        if (cursor != null) {
            boolean more = cursor.moveToFirst();
            boolean hasVibrate = false, hasSound = false, hasEarphone = false;
            // Walks every row once; moveToFirst and moveToNext return false when no rows remain,
            // which also covers an empty table.
            while (more) {
                String name = cursor.getString(cursor.getColumnIndex("CONFIG_NAME"));
                String values = cursor.getString(cursor.getColumnIndex("CONFIG_VALUES"));
                // Rows with other names are skipped. Each blackUser or blackGroup row appends one
                // entry, and any value other than "1" counts as false.
                switch (name) {
                    case "earphone":
                        earphone = values.equals("1");
                        hasEarphone = true;
                        break;
                    case "sound":
                        sound = values.equals("1");
                        hasSound = true;
                        break;
                    case "vibrate":
                        vibrate = values.equals("1");
                        hasVibrate = true;
                        break;
                    case "blackUser":
                        blackUsers.add(values);
                        break;
                    case "blackGroup":
                        blackGroups.add(values);
                        break;
                }
                more = cursor.moveToNext();
            }
            cursor.close();

            // store the defaults of settings that are missing from the table
            if (!hasEarphone) {
                // The value inserted for a missing row is the current field value. On a fresh
                // instance with an empty table, this inserts earphone "0", sound "1" and vibrate
                // "1".
                String values = earphone ? "1" : "0";
                ContentValues newConfig = new ContentValues();
                newConfig.put("CONFIG_NAME", "earphone");
                newConfig.put("CONFIG_VALUES", values);
                context.getContentResolver().insert(BAProvider.ConfigTable.contentUri, newConfig);
            }

            if (!hasSound) {
                String values = sound ? "1" : "0";
                ContentValues newConfig = new ContentValues();
                newConfig.put("CONFIG_NAME", "sound");
                newConfig.put("CONFIG_VALUES", values);
                context.getContentResolver().insert(BAProvider.ConfigTable.contentUri, newConfig);
            }

            if (!hasVibrate) {
                String values = vibrate ? "1" : "0";
                ContentValues newConfig = new ContentValues();
                newConfig.put("CONFIG_NAME", "vibrate");
                newConfig.put("CONFIG_VALUES", values);
                context.getContentResolver().insert(BAProvider.ConfigTable.contentUri, newConfig);
            }
        }
    }

    public boolean getEarphone() {
        return earphone;
    }

    /**
     * Uses update rather than insert, so it changes only an existing row; loadConfig is what
     * guarantees the row exists. It also needs the context saved there.
     */
    public void setEarphone(boolean earphone) {
        this.earphone = earphone;
        String values = earphone ? "1" : "0";
        String where = "CONFIG_NAME=?";
        String[] args = { "earphone" };
        ContentValues newConfig = new ContentValues();
        newConfig.put("CONFIG_VALUES", values);
        context.getContentResolver().update(BAProvider.ConfigTable.contentUri, newConfig, where, args);
    }

    public boolean getSound() {
        return sound;
    }

    /**
     * Same pattern as setEarphone, for the sound row.
     */
    public void setSound(boolean sound) {
        this.sound = sound;
        String values = sound ? "1" : "0";
        String where = "CONFIG_NAME=?";
        String[] args = { "sound" };
        ContentValues newConfig = new ContentValues();
        newConfig.put("CONFIG_VALUES", values);
        context.getContentResolver().update(BAProvider.ConfigTable.contentUri, newConfig, where, args);
    }

    public boolean getVibrate() {
        return vibrate;
    }

    /**
     * Same pattern as setEarphone, for the vibrate row.
     */
    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        String values = vibrate ? "1" : "0";
        String where = "CONFIG_NAME=?";
        String[] args = { "vibrate" };
        ContentValues newConfig = new ContentValues();
        newConfig.put("CONFIG_VALUES", values);
        context.getContentResolver().update(BAProvider.ConfigTable.contentUri, newConfig, where, args);
    }

    public boolean getNotification() {
        return notification;
    }

    /**
     * Kept in memory only: loadConfig neither reads nor stores a notification row, so the value
     * returns to true on a new instance.
     */
    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
