package com.zenvobex.common.db;

import android.content.Context;

import com.zenvobex.common.db.greendao.DaoMaster;
import com.zenvobex.common.db.greendao.DaoSession;

/**
 * Opens the schedule-day database; SchedulePersonDaoOpe takes its session from here.
 */
public class DbManager {
    private static final String DB_NAME = "schedule_person.db";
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
