/*
 * Holds the greenDAO session for the single HistorykeyBean entity. The constructor clones that
 * DAO's config, gives it an identity scope of the requested type, builds the DAO on it and
 * registers it under the entity class. clear() empties that identity cache.
 */
package com.eb.lmh.db;

import com.eb.lmh.bean.HistorykeyBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historykeyBeanDaoConfig;

    private final HistorykeyBeanDao historykeyBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the config held in the shared
        // map.
        historykeyBeanDaoConfig = daoConfigMap.get(HistorykeyBeanDao.class).clone();
        historykeyBeanDaoConfig.initIdentityScope(type);

        historykeyBeanDao = new HistorykeyBeanDao(historykeyBeanDaoConfig, this);

        registerDao(HistorykeyBean.class, historykeyBeanDao);
    }
    
    public void clear() {
        historykeyBeanDaoConfig.clearIdentityScope();
    }

    public HistorykeyBeanDao getHistorykeyBeanDao() {
        return historykeyBeanDao;
    }

}
