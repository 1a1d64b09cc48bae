/*
 * Builds the greenDAO session that owns one DAO for each of the four entity types. The constructor
 * clones each shared DaoConfig from the map and gives each clone its own identity scope of the
 * requested type. It then creates the DAO on that clone and registers it under its entity class,
 * so the base session can route entity-level calls. clear() empties those per-session caches, and
 * the getters hand out the same DAO objects for the session's lifetime.
 */
package com.jalnovia.banbanapp.greendao;

import com.dalvevex.app.common.bean.bluetooth.BlueBean;
import com.dalvevex.app.common.greendao.BlueBeanDao;
import com.jalnovia.banbanapp.bean.db.ChatMessage;
import com.jalnovia.banbanapp.bean.db.HomeBean;
import com.jalnovia.banbanapp.bean.db.ImPersonBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig blueBeanDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig homeBeanDaoConfig;
    private final DaoConfig imPersonBeanDaoConfig;

    private final BlueBeanDao blueBeanDao;
    private final ChatMessageDao chatMessageDao;
    private final HomeBeanDao homeBeanDao;
    private final ImPersonBeanDao imPersonBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps identity-scope state per session. The map must hold an entry for each DAO
        // class; otherwise get returns null and the constructor fails.
        blueBeanDaoConfig = daoConfigMap.get(BlueBeanDao.class).clone();
        blueBeanDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        homeBeanDaoConfig = daoConfigMap.get(HomeBeanDao.class).clone();
        homeBeanDaoConfig.initIdentityScope(type);

        imPersonBeanDaoConfig = daoConfigMap.get(ImPersonBeanDao.class).clone();
        imPersonBeanDaoConfig.initIdentityScope(type);

        blueBeanDao = new BlueBeanDao(blueBeanDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        homeBeanDao = new HomeBeanDao(homeBeanDaoConfig, this);
        imPersonBeanDao = new ImPersonBeanDao(imPersonBeanDaoConfig, this);

        // Registration ties each entity class to its DAO, which AbstractDaoSession uses when it is
        // given an entity instead of a DAO.
        registerDao(BlueBean.class, blueBeanDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(HomeBean.class, homeBeanDao);
        registerDao(ImPersonBean.class, imPersonBeanDao);
    }
    
    /**
     * Drops cached entity instances, so later loads read rows from the database instead of
     * returning objects already held.
     */
    public void clear() {
        blueBeanDaoConfig.clearIdentityScope();
        chatMessageDaoConfig.clearIdentityScope();
        homeBeanDaoConfig.clearIdentityScope();
        imPersonBeanDaoConfig.clearIdentityScope();
    }

    public BlueBeanDao getBlueBeanDao() {
        return blueBeanDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public HomeBeanDao getHomeBeanDao() {
        return homeBeanDao;
    }

    public ImPersonBeanDao getImPersonBeanDao() {
        return imPersonBeanDao;
    }

}
