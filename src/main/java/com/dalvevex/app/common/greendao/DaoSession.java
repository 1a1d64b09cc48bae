/*
 * Holds one DAO per entity table for a single session, each built from its own copy of the
 * master's DaoConfig so identity caches are not shared between sessions. The constructor needs
 * daoConfigMap to contain all three DAO classes, which DaoMaster's constructor registers. It also
 * registers each DAO under its entity class so the base session's generic entity methods can find
 * it.
 */
package com.dalvevex.app.common.greendao;

import com.dalvevex.app.common.bean.bluetooth.BlueBean;
import com.dalvevex.app.common.bean.daily.DetailBean;
import com.dalvevex.app.common.bean.log.OpenDoorLog;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig blueBeanConfig;
    private final org.greenrobot.greendao.internal.DaoConfig detailBeanConfig;
    private final org.greenrobot.greendao.internal.DaoConfig openDoorLogConfig;

    private final BlueBeanDao blueBeanDao;
    private final DetailBeanDao detailBeanDao;
    private final OpenDoorLogDao openDoorLogDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // Clones before initIdentityScope so the cache set up here belongs to this session only
        // and the master's config stays untouched.
        blueBeanConfig = daoConfigMap.get(BlueBeanDao.class).clone();
        blueBeanConfig.initIdentityScope(type);

        detailBeanConfig = daoConfigMap.get(DetailBeanDao.class).clone();
        detailBeanConfig.initIdentityScope(type);

        openDoorLogConfig = daoConfigMap.get(OpenDoorLogDao.class).clone();
        openDoorLogConfig.initIdentityScope(type);

        blueBeanDao = new BlueBeanDao(blueBeanConfig, this);
        detailBeanDao = new DetailBeanDao(detailBeanConfig, this);
        openDoorLogDao = new OpenDoorLogDao(openDoorLogConfig, this);

        registerDao(BlueBean.class, blueBeanDao);
        registerDao(DetailBean.class, detailBeanDao);
        registerDao(OpenDoorLog.class, openDoorLogDao);
    }
    
    /**
     * Empties each DAO's identity cache, so later loads read rows from the database instead of
     * returning objects cached earlier.
     */
    public void clear() {
        blueBeanConfig.clearIdentityScope();
        detailBeanConfig.clearIdentityScope();
        openDoorLogConfig.clearIdentityScope();
    }

    public BlueBeanDao getBlueBeanDao() {
        return blueBeanDao;
    }

    public DetailBeanDao getDetailBeanDao() {
        return detailBeanDao;
    }

    public OpenDoorLogDao getOpenDoorLogDao() {
        return openDoorLogDao;
    }

}
