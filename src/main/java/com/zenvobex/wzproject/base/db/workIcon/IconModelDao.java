package com.zenvobex.wzproject.base.db.workIcon;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zenvobex.wzproject.work.model.IconModel;

/**
 * The work icons of each user.
 * DAO for table "ICON_MODEL", in the form greenDAO's generator writes it.
 */
public class IconModelDao extends AbstractDao<IconModel, Long> {

    public static final String TABLENAME = "ICON_MODEL";

    /**
     * Properties of entity IconModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property IconName = new Property(2, String.class, "iconName", false, "ICON_NAME");
        public final static Property MActivityPath = new Property(3, String.class, "mActivityPath", false, "M_ACTIVITY_PATH");
        public final static Property MShowName = new Property(4, String.class, "mShowName", false, "M_SHOW_NAME");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Flag = new Property(7, int.class, "flag", false, "FLAG");
        public final static Property Show = new Property(8, int.class, "show", false, "SHOW");
        public final static Property Index = new Property(9, int.class, "index", false, "INDEX");
    }

    public IconModelDao(DaoConfig config) {
        super(config);
    }

    public IconModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ICON_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ICON_NAME\" TEXT," + // 2: iconName
                "\"M_ACTIVITY_PATH\" TEXT," + // 3: mActivityPath
                "\"M_SHOW_NAME\" TEXT," + // 4: mShowName
                "\"TIME\" TEXT," + // 5: time
                "\"NAME\" TEXT," + // 6: name
                "\"FLAG\" INTEGER NOT NULL," + // 7: flag
                "\"SHOW\" INTEGER NOT NULL," + // 8: show
                "\"INDEX\" INTEGER NOT NULL" + // 9: index
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ICON_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IconModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String iconName = entity.getIconName();
        if (iconName != null) {
            stmt.bindString(3, iconName);
        }

        String mActivityPath = entity.getMActivityPath();
        if (mActivityPath != null) {
            stmt.bindString(4, mActivityPath);
        }

        String mShowName = entity.getMShowName();
        if (mShowName != null) {
            stmt.bindString(5, mShowName);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        stmt.bindLong(8, entity.getFlag());
        stmt.bindLong(9, entity.getShow());
        stmt.bindLong(10, entity.getIndex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IconModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String iconName = entity.getIconName();
        if (iconName != null) {
            stmt.bindString(3, iconName);
        }

        String mActivityPath = entity.getMActivityPath();
        if (mActivityPath != null) {
            stmt.bindString(4, mActivityPath);
        }

        String mShowName = entity.getMShowName();
        if (mShowName != null) {
            stmt.bindString(5, mShowName);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        stmt.bindLong(8, entity.getFlag());
        stmt.bindLong(9, entity.getShow());
        stmt.bindLong(10, entity.getIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IconModel readEntity(Cursor cursor, int offset) {
        IconModel entity = new IconModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mActivityPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mShowName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.getInt(offset + 7), // flag
            cursor.getInt(offset + 8), // show
            cursor.getInt(offset + 9) // index
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IconModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMActivityPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMShowName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFlag(cursor.getInt(offset + 7));
        entity.setShow(cursor.getInt(offset + 8));
        entity.setIndex(cursor.getInt(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(IconModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IconModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IconModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
