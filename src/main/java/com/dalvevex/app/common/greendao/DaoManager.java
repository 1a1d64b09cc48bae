package com.dalvevex.app.common.greendao;

import com.dalvevex.app.common.base.delegate.AppUrls;

public class DaoManager {

    private DaoSession daoSession;

    /**
     * Opens "dalvevex_db" for writing once per process. AppUrls.getContext() must be available
     * before the first getInstance.
     */
    private DaoManager() {
        DbOpenHelper helper = new DbOpenHelper(AppUrls.getContext(), "dalvevex_db", null);
        this.daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static DaoManager getInstance() {
        return InstanceHolder.instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
    //单例持有者
    private static class InstanceHolder {
        /**
         * The holder class loads on the first getInstance, so construction is lazy and thread-safe
         * through class initialization.
         */
        private static final DaoManager instance = new DaoManager();
    }
}
