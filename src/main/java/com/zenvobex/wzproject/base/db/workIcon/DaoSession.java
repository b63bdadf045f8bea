/*
 * greenDAO session that owns the single IconModelDao and the identity scope that caches IconModel
 * entities. DbManager hands it out, and WorkIconMangeDaoOpe reaches the DAO through
 * getIconModelDao.
 */
package com.zenvobex.wzproject.base.db.workIcon;

import com.zenvobex.wzproject.work.model.IconModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final IconModelDao iconModelDao;

    private final DaoConfig iconModelDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The shared config is cloned so this session gets its own identity scope and leaves other
        // sessions' caches alone.
        iconModelDaoConfig = daoConfigMap.get(IconModelDao.class).clone();
        iconModelDaoConfig.initIdentityScope(type);

        iconModelDao = new IconModelDao(iconModelDaoConfig, this);

        registerDao(IconModel.class, iconModelDao);
    }
    
    /**
     * Empties the entity cache, so later loads read fresh rows instead of reusing cached objects.
     */
    public void clear() {
        iconModelDaoConfig.getIdentityScope().clear();
    }

    public IconModelDao getIconModelDao() {
        return iconModelDao;
    }

}
