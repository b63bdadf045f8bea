/*
 * Static helpers run greenDAO create, read, update and delete calls on the IconModel table. Each
 * call opens the table's DAO through DbManager.getDaoSession(context), so every method needs only
 * a Context and keeps no state of its own. The list writers do nothing on a null or empty list;
 * otherwise they run the whole batch in one transaction. The readers filter by user id, optionally
 * also by flag and show, and return a new ArrayList copy of the rows.
 */
package com.zenvobex.wzproject.base.db;

import android.content.Context;

import com.zenvobex.wzproject.base.db.workIcon.DbManager;
import com.zenvobex.wzproject.base.db.workIcon.IconModelDao;
import com.zenvobex.wzproject.work.model.IconModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class WorkIconMangeDaoOpe {


    public static void insertData(Context context,IconModel iconModel)
    {
        IconModelDao iconModelDao = DbManager.getDaoSession(context).getIconModelDao();
        iconModelDao.insert(iconModel);
    }

    /**
     * Inserts the whole list in one transaction, so either every row is written or none is. A null
     * or empty list returns without touching the database.
     */
    public static void insertData(Context context,ArrayList<IconModel> iconModels)
    {
        if (iconModels == null) return;
        if (iconModels.size() > 0)
        {
            IconModelDao iconModelDao = DbManager.getDaoSession(context).getIconModelDao();
            iconModelDao.insertInTx(iconModels);
        }
    }

    /**
     * Deletes the listed entities by their primary keys in one transaction; a null or empty list
     * is a no-op.
     */
    public static  void deleteData(Context context, ArrayList<IconModel> iconModels) {
        if (iconModels == null) return;
        if (iconModels.size() > 0) {
            IconModelDao iconModelDao = DbManager.getDaoSession(context).getIconModelDao();
            iconModelDao.deleteInTx(iconModels);
        }
    }

    /**
     * Updates each entity's row, matched by primary key, in one transaction; a null or empty list
     * is a no-op.
     */
    public static  void updateData(Context context, ArrayList<IconModel> iconModels) {
        if (iconModels == null) return;
        if (iconModels.size() > 0) {
            IconModelDao iconModelDao = DbManager.getDaoSession(context).getIconModelDao();
            iconModelDao.updateInTx(iconModels);
        }

    }

    /**
     * Removes every IconModel row for every user, not just the current one.
     */
    public static void deleteAllData(Context context)
    {
        IconModelDao iconModelDao = DbManager.getDaoSession(context).getIconModelDao();
        iconModelDao.deleteAll();
    }

    /**
     * Overwrites the single row whose key matches iconModel; the entity must already have a key.
     */
    public   static   void  updateData(Context context,IconModel iconModel)
    {
        IconModelDao iconModelDao = DbManager.getDaoSession(context).getIconModelDao();
        iconModelDao.update(iconModel);
    }

    /**
     * Same batch update as the list updateData but without its null and empty check, so the caller
     * must pass a non-null list.
     */
    public static void upDate(Context context, ArrayList<IconModel> entity) {
        IconModelDao dao = DbManager.getDaoSession(context).getIconModelDao();
        dao.updateInTx(entity);
    }

    /**
     * The conditions given to where are combined with AND, so only rows matching both flag and
     * userId are returned.
     */
    public static ArrayList<IconModel> queryForList(Context context,int flag,String  userId)
    {
        QueryBuilder<IconModel> queryBuilder= DbManager.getDaoSession(context).getIconModelDao().queryBuilder();
        List<IconModel> icons= queryBuilder.where(IconModelDao.Properties.Flag.eq(flag)
        ,IconModelDao.Properties.UserId.eq(userId)).list();
        // The query result is copied into a new ArrayList because callers expect that type; the
        // copy is empty when nothing matches.
        ArrayList<IconModel> iconsReal=new ArrayList<>();
        iconsReal.addAll(icons);

        return  iconsReal;
    }

    /**
     * Adds show as a third AND condition on top of flag and userId.
     */
    public static ArrayList<IconModel> queryForList(Context context,int flag,int show,String  userId)
    {
        QueryBuilder<IconModel> queryBuilder= DbManager.getDaoSession(context).getIconModelDao().queryBuilder();
        List<IconModel> icons= queryBuilder.where(IconModelDao.Properties.Flag.eq(flag),
                IconModelDao.Properties.Show.eq(show),
                 IconModelDao.Properties.UserId.eq(userId)).list();
        ArrayList<IconModel> iconsReal=new ArrayList<>();
        iconsReal.addAll(icons);

        return  iconsReal;
    }

    /**
     * 按Index升序排列
     */
    public static ArrayList<IconModel> queryForListAndOrder(Context context,int flag,int show,String  userId)
    {
        // Same filter as the three-argument queryForList, but rows come back sorted by Index,
        // lowest first.
        QueryBuilder<IconModel> queryBuilder= DbManager.getDaoSession(context).getIconModelDao().queryBuilder();
        List<IconModel> icons= queryBuilder.where(IconModelDao.Properties.Flag.eq(flag),
                IconModelDao.Properties.Show.eq(show),
                IconModelDao.Properties.UserId.eq(userId))
                .orderAsc(IconModelDao.Properties.Index).list();
        ArrayList<IconModel> iconsReal=new ArrayList<>();
        iconsReal.addAll(icons);

        return  iconsReal;
    }

    /**
     * Returns every icon row stored for userId, whatever its flag or show values.
     */
    public static ArrayList<IconModel> queryForList(Context context, String  userId)
    {
        QueryBuilder<IconModel> queryBuilder= DbManager.getDaoSession(context).getIconModelDao().queryBuilder();
        List<IconModel> icons= queryBuilder.where(
                IconModelDao.Properties.UserId.eq(userId)).list();
        ArrayList<IconModel> iconsReal=new ArrayList<>();
        iconsReal.addAll(icons);

        return  iconsReal;
    }

}
