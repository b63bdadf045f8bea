/*
 * greenDAO session holding the one SchedulePersonDao. The constructor clones the shared config so
 * this session gets its own identity scope of the requested type. It then builds the DAO over that
 * config and registers it for SchedulePerson so session-level calls reach it. clear empties that
 * scope's cached entities.
 */
package com.zenvobex.common.db.greendao;

import com.zenvobex.common.db.model.SchedulePerson;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig schedulePersonDaoConfig;

    private final SchedulePersonDao schedulePersonDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        schedulePersonDaoConfig = daoConfigMap.get(SchedulePersonDao.class).clone();
        schedulePersonDaoConfig.initIdentityScope(type);

        schedulePersonDao = new SchedulePersonDao(schedulePersonDaoConfig, this);

        registerDao(SchedulePerson.class, schedulePersonDao);
    }

    public void clear() {
        schedulePersonDaoConfig.getIdentityScope().clear();
    }

    public SchedulePersonDao getSchedulePersonDao() {
        return schedulePersonDao;
    }

}
