/*
 * Stores and reads BlueBean rows through the process-wide DaoSession from DaoManager, which opens
 * the database on first use. getInstance lazily creates one shared manager, and each method looks
 * up the session on every call rather than keeping it.
 */
package com.dalvevex.app.common.greendao;

import com.dalvevex.app.common.bean.bluetooth.BlueBean;

import java.util.List;

public class BlueDataManager {

    private static BlueDataManager instance;

    public BlueDataManager() {

    }

    public static synchronized BlueDataManager getInstance() {
        if (instance == null) {
            synchronized (BlueDataManager.class) {
                instance = new BlueDataManager();
            }
        }
        return instance;
    }


    // 插入多条记录
    public void insertBlueBeans(List<BlueBean> extractBeans) {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        // Runs every write in one transaction; a bean whose key already exists replaces that row
        // instead of failing.
        session.getBlueBeanDao().insertOrReplaceInTx(extractBeans);
    }

    // 查询所有记录
    public List<BlueBean> loadAllBlueBeans() {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        return session.getBlueBeanDao().loadAll();
    }

    public List<BlueBean> queryBlueBeansById(long saveTime) {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        // Returns beans whose SaveTime is at or after the argument, e.g. 1000 matches rows saved
        // at 1000 and 1500 but not at 999.
        return session.getBlueBeanDao().queryBuilder()
                .where(BlueBeanDao.Properties.SaveTime.ge(saveTime)).build().list();
    }

    public void deleteAllData() {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        session.getBlueBeanDao().deleteAll();
    }
}
