/*
 * Gives one shared helper for storing, reading and clearing BlueBean rows through the
 * application's DaoSession, fetching the DAO anew on each call.
 */
package com.jalnovia.banbanapp.greendao;

import com.dalvevex.app.common.bean.bluetooth.BlueBean;
import com.dalvevex.app.common.greendao.BlueBeanDao;
import com.jalnovia.banbanapp.context.MyApplication;

import java.util.List;

public class BlueDaoUtils {
    private static BlueDaoUtils blueDaoUtils;

    public static synchronized BlueDaoUtils getBlueDaoUtils() {
        if (blueDaoUtils == null) {
            synchronized (MyApplication.class) {
                // The instance holds no state of its own, so every call reaches the DAO through
                // MyApplication's current session.
                blueDaoUtils = new BlueDaoUtils();

            }
        }
        return blueDaoUtils;
    }

    /**
     * insertOrReplaceInTx writes the whole list in one transaction, so a bean whose key is already
     * stored overwrites that row.
     */
    public void addAllBlueData(List<BlueBean> beanList) {
        MyApplication.getInstance().getDaoSession().getBlueBeanDao().insertOrReplaceInTx(beanList);
    }

    public List<BlueBean> queryAllBlueData() {
        List<BlueBean> list = null;
        list = MyApplication.getInstance().getDaoSession().getBlueBeanDao().loadAll();
        return list;
    }

    public List<BlueBean> queryAllBlueData(long date) {
        List<BlueBean> list = null;
        // Keeps rows whose SaveTime is at or after date: with date 500, a row saved at 500 is kept
        // and one saved at 499 is dropped.
        list = MyApplication.getInstance().getDaoSession().getBlueBeanDao().
                queryBuilder().where(BlueBeanDao.Properties.SaveTime.ge(date)).build().list();
        return list;
    }


    public void deleteAllData() {
        MyApplication.getInstance().getDaoSession().getBlueBeanDao().deleteAll();
    }


}
