/*
 * Static helpers that store and read schedule entries through greenDAO's SchedulePersonDao, taken
 * from the DbManager session for the given context. Insert, update and delete pass straight to the
 * DAO. The queries either return entity lists or load every row and filter it in memory. The
 * in-memory filters compare year and month as strings and return day numbers parsed from the
 * stored day string.
 */
package com.zenvobex.common.db;

import android.content.Context;

import com.zenvobex.common.db.greendao.DaoSession;
import com.zenvobex.common.db.greendao.SchedulePersonDao;
import com.zenvobex.common.db.model.SchedulePerson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SchedulePersonDaoOpe {
    /**
     * 插入一条记录
     *
     * @param schedulePerson
     */
    public static void insertData(Context context, SchedulePerson schedulePerson) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        SchedulePersonDao schedulePersonDao = daoSession.getSchedulePersonDao();
        schedulePersonDao.insert(schedulePerson);
    }


    /**
     * 插入多条记录，列表为空时不做处理
     *
     * @param schedulePersons
     */
    public static void insertData(Context context, List<SchedulePerson> schedulePersons) {
        // A null or empty list returns without touching the database; otherwise insertInTx writes
        // all rows in one transaction.
        if (schedulePersons != null && schedulePersons.size() > 0) {
            DaoSession daoSession = DbManager.getDaoSession(context);
            SchedulePersonDao schedulePersonDao = daoSession.getSchedulePersonDao();
            schedulePersonDao.insertInTx(schedulePersons);
        }
    }

    /**
     * 删除一条记录
     *
     * @param schedulePerson
     */
    public static void deleteData(Context context, SchedulePerson schedulePerson) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        SchedulePersonDao schedulePersonDao = daoSession.getSchedulePersonDao();
        // greenDAO deletes the row matching the entity's key.
        schedulePersonDao.delete(schedulePerson);
    }

    public static void deleteAllData(Context context) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        SchedulePersonDao schedulePersonDao = daoSession.getSchedulePersonDao();
        schedulePersonDao.deleteAll();
    }

    public static void updateData(Context context, SchedulePerson schedulePerson) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        SchedulePersonDao schedulePersonDao = daoSession.getSchedulePersonDao();
        // greenDAO update matches the row by the entity's key, so the entity must already carry
        // one.
        schedulePersonDao.update(schedulePerson);
    }

    public static List<SchedulePerson> queryAll(Context context) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        SchedulePersonDao schedulePersonDao = daoSession.getSchedulePersonDao();
        QueryBuilder<SchedulePerson> schedulePersonQueryBuilder = schedulePersonDao.queryBuilder();
        // The query has no conditions, so every row is returned.
        return schedulePersonQueryBuilder.build().list();
    }

    public static List<SchedulePerson> queryForList(Context context, int year, int month, int day) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        SchedulePersonDao schedulePersonDao = daoSession.getSchedulePersonDao();
        QueryBuilder<SchedulePerson> schedulePersonQueryBuilder = schedulePersonDao.queryBuilder();
        schedulePersonQueryBuilder.list();
        // The where conditions are combined with AND, so a row must match year, month and day.
        return schedulePersonQueryBuilder
                .where(SchedulePersonDao.Properties.Year.eq(year), SchedulePersonDao.Properties.Month.eq(month),
                        SchedulePersonDao.Properties.Day.eq(day))
                .list();
    }

    /**
     * Filters in memory: e.g. year 2018 and month 3 keep entries whose year is "2018" and month is
     * "3", so a stored "03" would not match. One day number is added per entry, so a day with two
     * entries appears twice.
     */
    public static List<Integer> getTaskHintByMonth(Context context, int year, int month) {
        List<Integer> integers = new ArrayList<>();
        DaoSession daoSession = DbManager.getDaoSession(context);
        SchedulePersonDao schedulePersonDao = daoSession.getSchedulePersonDao();
        QueryBuilder<SchedulePerson> schedulePersonQueryBuilder = schedulePersonDao.queryBuilder();
        List<SchedulePerson> list = schedulePersonQueryBuilder.list();
        if (list.size() > 0) {
            for (SchedulePerson schedulePerson : list) {
                if (schedulePerson.getYear().equals(String.valueOf(year)) && schedulePerson.getMonth().equals( String.valueOf(month))) {
                    integers.add(Integer.valueOf(schedulePerson.getDay()));
                }
            }
        }
        return integers;
    }

    /**
     * Only a range inside one month is handled: e.g. 2018-3-26 to 2018-4-1 returns an empty list.
     * Within a month, days from startDay to endDay inclusive are kept, one per entry.
     */
    public static List<Integer> getTaskHintByWeek(Context context, int startYear,int startMonth, int startDay,int endYear,int endMonth, int endDay) {
        List<Integer> integers = new ArrayList<>();
        DaoSession daoSession = DbManager.getDaoSession(context);
        SchedulePersonDao schedulePersonDao = daoSession.getSchedulePersonDao();
        QueryBuilder<SchedulePerson> schedulePersonQueryBuilder = schedulePersonDao.queryBuilder();
        List<SchedulePerson> list = schedulePersonQueryBuilder.list();
        if (list.size() > 0 ) {
            if (startYear == endYear && startMonth == endMonth ) {
                for (SchedulePerson schedulePerson : list) {
                    if (schedulePerson.getYear().equals(String.valueOf(startYear)) && schedulePerson.getMonth().equals(String.valueOf(startMonth))
                            && Integer.valueOf(schedulePerson.getDay())>= startDay &&  Integer.valueOf(schedulePerson.getDay()) <= endDay) {
                        integers.add(Integer.valueOf(schedulePerson.getDay()));
                    }
                }
            }
        }
        return integers;
    }
}
