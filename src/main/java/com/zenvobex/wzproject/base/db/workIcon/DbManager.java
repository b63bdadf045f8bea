package com.zenvobex.wzproject.base.db.workIcon;

import android.content.Context;

/**
 * Opens the work-icon database; WorkIconMangeDaoOpe takes its session from here.
 */
public class DbManager {
    private static final String DB_NAME = "work_icon.db";
    private static DaoMaster.DevOpenHelper mDevOpenHelper;
    private static DaoSession mDaoSession;
    private static Context mContext;

    /**
     * One session per application, on its database.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (mDaoSession == null || mContext != context.getApplicationContext()) {
            mContext = context.getApplicationContext();
            mDevOpenHelper = new DaoMaster.DevOpenHelper(mContext, DB_NAME);
            mDaoSession = new DaoMaster(mDevOpenHelper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
