/*
 * Stores one sync ID string per combination of SSID, user ID and type (1 for organization, 2 for
 * user) in a private SQLite database. init opens a writable database through the inner
 * SQLiteOpenHelper, and later reads and writes go straight to that handle. Before init, lookups
 * return "" and updates do nothing.
 */
package com.bellelin.basdk.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 查询用户信息的SyncID管理
 */
public class BASyncIDDB {
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "im5_sync_id.db";// 数据库名

    public static final String DB_TABLE_NAME = "syncID";// 表名

    public static final String DB_COL_SSID = "SSID";// 主键
    public static final String DB_COL_SYNC_ID = "syncID";
    public static final String DB_COL_USER_ID = "userID";
    public static final String DB_COL_TYPE = "type";// 1：组织 2：用户

    /**
     * Column list passed to each query; only the syncID value is read from the result.
     */
    public final String[] columns = new String[]{DB_COL_SSID, DB_COL_SYNC_ID, DB_COL_USER_ID, DB_COL_TYPE};

    public static final int COL_TYPE_ORG = 1;
    public static final int COL_TYPE_USER = 2;

    private BASyncIDDB() {
    }

    private static BASyncIDDB instance;

    public static BASyncIDDB getInstance() {
        if (instance == null) {
            instance = new BASyncIDDB();
        }
        return instance;
    }

    private Context context;
    /**
     * 数据存储类
     */
    private SyncIDDB syncIDDB;

    /**
     * 数据库对象
     */
    private SQLiteDatabase db;

    /**
     * SDK初始化
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        syncIDDB = new SyncIDDB(this.context);

        // Opening the database here runs onCreate on first use, so the table exists before any
        // lookup or replace.
        db = syncIDDB.getWritableDatabase();// 获得可读写的数据库
    }

    /**
     * 根据type获得syncID
     */
    public String getSyncIDByType(String SSID, String userID, int type) {
        // Before init, or with no matching row, the result is the empty string, so callers cannot
        // tell "not initialized" from "never stored".
        if (db == null) {
            return "";
        }
        String selection = DB_COL_SSID + "=? and " + DB_COL_USER_ID + "=? and " + DB_COL_TYPE + "=?";
        // The type is passed as text in selectionArgs; the INTEGER column's affinity lets it still
        // match the stored number.
        String[] selectionArgs = {SSID, userID, type + ""};
        Cursor cursor = db.query(BASyncIDDB.DB_TABLE_NAME, columns, selection, selectionArgs, null, null, null);
        if (cursor == null) {
            return "";
        }
        boolean isExist = cursor.moveToFirst();
        if (!isExist) {
            cursor.close();
            return "";
        }

        // The composite primary key allows at most one row per SSID, user and type, so the first
        // row is the only row.
        String syncID = cursor.getString(cursor.getColumnIndex(DB_COL_SYNC_ID));
        cursor.close();
        return syncID;
    }

    /**
     * 根据type更新syncID
     */
    public void updateSyncIDByType(String SSID, String userID, int type, String syncID) {
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(DB_COL_SYNC_ID, syncID);
        values.put(DB_COL_SSID, SSID);
        values.put(DB_COL_USER_ID, userID);
        values.put(DB_COL_TYPE, type);
        // replace deletes any row with the same SSID, type and user ID before inserting, so the
        // stored sync ID is overwritten rather than duplicated.
        db.replace(DB_TABLE_NAME, null, values);
    }

    private class SyncIDDB extends SQLiteOpenHelper {

        public SyncIDDB(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            // The composite primary key on SSID, type and userID is what lets updateSyncIDByType
            // overwrite with replace.
            sql.append("CREATE TABLE IF NOT EXISTS ").append(DB_TABLE_NAME).append("(")
                    .append(DB_COL_SSID).append(" TEXT,")
                    .append(DB_COL_USER_ID).append(" TEXT,")
                    .append(DB_COL_TYPE).append(" INTEGER,")
                    .append(DB_COL_SYNC_ID).append(" TEXT,")
                    .append("primary key(").append(DB_COL_SSID).append(",")
                    .append(DB_COL_TYPE).append(",")
                    .append(DB_COL_USER_ID).append(")").append(")");
            db.execSQL(sql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }
}
