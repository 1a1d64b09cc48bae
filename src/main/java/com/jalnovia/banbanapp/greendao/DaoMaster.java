/*
 * Sets up the older screens' greenDAO database at schema version 1. It creates or drops all four
 * tables, registers the four DAO classes so that each session receives their configs, and opens
 * sessions over the shared database.
 */
package com.jalnovia.banbanapp.greendao;

import android.content.Context;

import com.dalvevex.app.common.greendao.BlueBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the older screens' database (MyApplication's session): knows all its DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, each CREATE TABLE gets IF NOT EXISTS, so calling this on a database
     * that already has the tables does not fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BlueBeanDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
        HomeBeanDao.createTable(db, ifNotExists);
        ImPersonBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        BlueBeanDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db, ifExists);
        HomeBeanDao.dropTable(db, ifExists);
        ImPersonBeanDao.dropTable(db, ifExists);
    }

    /** Creates the tables on a new database; an upgrade drops them and creates them again. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any version change deletes every row of all four tables before the empty tables are
            // created again.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BlueBeanDao.class);
        registerDaoClass(ChatMessageDao.class);
        registerDaoClass(HomeBeanDao.class);
        registerDaoClass(ImPersonBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one object per row key for the life of the session, so loading the
        // same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
