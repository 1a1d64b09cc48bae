/*
 * Stores and queries HomeBean rows through the DAO fetched from MyApplication's session on every
 * call. When an SQLException is caught and printed, the read methods return null, and the write
 * and delete methods just return.
 */
package com.jalnovia.banbanapp.greendao;

import android.database.SQLException;

import com.jalnovia.banbanapp.bean.db.HomeBean;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HomeDaoUtils {
    private static HomeDaoUtils homeDaoUtils;

    public static HomeDaoUtils getHomeDaoUtils() {
        if (homeDaoUtils == null) {
            synchronized (MyApplication.class) {
                homeDaoUtils = new HomeDaoUtils();
            }
        }
        return homeDaoUtils;
    }

    /**
     * insertOrReplace overwrites a stored row with the same key instead of failing.
     */
    public void addShort(HomeBean homeBean) {
        MyApplication.getInstance().getDaoSession().getHomeBeanDao().insertOrReplace(homeBean);
    }

    public List<HomeBean> queryHome() {
        List<HomeBean> list = null;
        try {
            HomeBeanDao homeBeanDao = MyApplication.getInstance().getDaoSession().getHomeBeanDao();
            QueryBuilder<HomeBean> homeBeanQueryBuilder = homeBeanDao.queryBuilder();
            // Returns only rows whose Home flag is true.
            homeBeanQueryBuilder.where(HomeBeanDao.Properties.Home.eq(true));
            list = homeBeanQueryBuilder.list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<HomeBean> queryAll() {
        List<HomeBean> list = null;
        try {
            list = MyApplication.getInstance().getDaoSession().getHomeBeanDao().loadAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void addAllShort(List<HomeBean> list) {
        try {
            // A null or empty list is skipped. Otherwise the rows are written with plain inserts
            // in one transaction, unlike addShort, which replaces existing rows.
            if (list != null && !list.isEmpty()) {
                MyApplication.getInstance().getDaoSession().getHomeBeanDao().insertInTx(list);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(int position) {
        try {
            HomeBeanDao homeBeanDao = MyApplication.getInstance().getDaoSession().getHomeBeanDao();
            QueryBuilder<HomeBean> homeBeanQueryBuilder = homeBeanDao.queryBuilder();
            // unique() expects at most one row at this position; when none is found, nothing is
            // deleted.
            homeBeanQueryBuilder.where(HomeBeanDao.Properties.Position.eq(position));
            HomeBean homeBean = homeBeanQueryBuilder.build().unique();
            if (homeBean != null) {
                LogUtil.yuE("删除成功");
                // Deletes by the primary key read from the row that was found.
                homeBeanDao.deleteByKey(homeBean.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every HomeBean row, whatever its Home flag or position.
     */
    public void deleteAll() {
        try {
            MyApplication.getInstance().getDaoSession().getHomeBeanDao().deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
