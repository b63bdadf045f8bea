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

    /**
     * One session for the whole process, on the application context's database.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            mDevOpenHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            mDaoSession = new DaoMaster(mDevOpenHelper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
