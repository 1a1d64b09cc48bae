/*
 * Keeps one ImPersonBean row per chat group and user, and looks rows up by group, user id or time.
 * getDaoUtils must be called first, because it stores the session's ImPersonBeanDao in a static
 * field that every method uses. Most methods catch SQLException, print it and then return null or
 * do nothing; queryAll instead lets it reach the caller.
 */
package com.jalnovia.banbanapp.greendao;

import android.database.SQLException;

import com.jalnovia.banbanapp.bean.db.ImPersonBean;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.store.SharedManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ImPersonDaoUtils {
    private static ImPersonDaoUtils daoUtils;
    private static ImPersonBeanDao imPersonBeanDao;

    public static synchronized ImPersonDaoUtils getDaoUtils() {
        if (daoUtils == null) {
            synchronized (MyApplication.class) {
                daoUtils = new ImPersonDaoUtils();
                imPersonBeanDao = MyApplication.getInstance().getDaoSession().getImPersonBeanDao();
            }
        }
        return daoUtils;
    }

    public void addChatPerson(ImPersonBean imPerson) {
        try {
            QueryBuilder<ImPersonBean> imPersonQueryBuilder = imPersonBeanDao.queryBuilder();
            // GroupId and CurrentId together identify a conversation entry. If a match already
            // exists, it is left as it is and the new bean is not written, so repeated calls with
            // the same pair add at most one row.
            imPersonQueryBuilder.where(ImPersonBeanDao.Properties.GroupId.eq(imPerson.getGroupId()), ImPersonBeanDao.Properties.CurrentId.eq(imPerson.getCurrentId()));
            ImPersonBean unique = imPersonQueryBuilder.build().unique();
            if (unique == null) {
                imPersonBeanDao.insertOrReplace(imPerson);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<ImPersonBean> queryAll() throws SQLException {
        QueryBuilder<ImPersonBean> imPersonQueryBuilder = imPersonBeanDao.queryBuilder();
        // Lists the entries of the signed-in user id from SharedManager, with no ordering applied.
        imPersonQueryBuilder.where(ImPersonBeanDao.Properties.CurrentId.eq(SharedManager.getuesrID()));
        return imPersonQueryBuilder.list();
    }


    public List<ImPersonBean> queryImPerson(String groupId, int offsize) {
        List<ImPersonBean> list = null;
        try {
            QueryBuilder<ImPersonBean> imPersonQueryBuilder = imPersonBeanDao.queryBuilder();
            // Unlike queryOnePerson, there is no user filter: all entries of the group are
            // returned, newest Time first, capped at offsize.
            imPersonQueryBuilder.where(ImPersonBeanDao.Properties.GroupId.eq(groupId));
            imPersonQueryBuilder.orderDesc(ImPersonBeanDao.Properties.Time).limit(offsize);
            list = imPersonQueryBuilder.list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ImPersonBean> queryOnePerson(String groupId) {
        List<ImPersonBean> list = null;
        try {
            QueryBuilder<ImPersonBean> imPersonQueryBuilder = imPersonBeanDao.queryBuilder();
            imPersonQueryBuilder.where(ImPersonBeanDao.Properties.GroupId.eq(groupId), ImPersonBeanDao.Properties.CurrentId.eq(SharedManager.getuesrID()));
            list = imPersonQueryBuilder.list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ImPersonBean> queryImPersonByTime(long time) {
        List<ImPersonBean> list = null;
        try {
            QueryBuilder<ImPersonBean> imPersonQueryBuilder = imPersonBeanDao.queryBuilder();
            // Time must equal the argument exactly, and at most 20 rows come back.
            imPersonQueryBuilder.where(ImPersonBeanDao.Properties.Time.eq(time));
            imPersonQueryBuilder.orderDesc(ImPersonBeanDao.Properties.Time).limit(20);
            list = imPersonQueryBuilder.list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


    public void deleteImPerson(String groupId) {
        try {
            QueryBuilder<ImPersonBean> imPersonQueryBuilder = imPersonBeanDao.queryBuilder();
            imPersonQueryBuilder.where(ImPersonBeanDao.Properties.GroupId.eq(groupId),ImPersonBeanDao.Properties.CurrentId.eq(SharedManager.getuesrID()));
            // unique() expects at most one entry for this group and user. A row that is found is
            // deleted as an entity; when nothing matches, the table is left unchanged.
            ImPersonBean imPersonBean = imPersonQueryBuilder.build().unique();
            if (imPersonBean != null) {
                imPersonBeanDao.delete(imPersonBean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
