/*
 * Writes, queries and deletes DetailBean rows through DaoManager's shared session, and getInstance
 * lazily creates one shared manager. Most methods catch any exception, print it and carry on, so
 * both queries return null on failure rather than throwing. Callers must therefore handle null as
 * well as an empty list.
 */
package com.dalvevex.app.common.greendao;

import com.dalvevex.app.common.bean.daily.DetailBean;

import java.util.List;

public class DetailDataManager {

    private static DetailDataManager instance;

    public DetailDataManager() {

    }

    public static synchronized DetailDataManager getInstance() {
        if (instance == null) {
            synchronized (DetailDataManager.class) {
                instance = new DetailDataManager();
            }
        }
        return instance;
    }

    public void insertDetailBeans(List<DetailBean> brief) {
        try {
            DaoSession session = DaoManager.getInstance().getDaoSession();
            // A plain insert in one transaction: a bean with an existing key throws, and the catch
            // below only prints the error.
            session.getDetailBeanDao().insertInTx(brief);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public List<DetailBean> queryDetailBeans(long briedId, int type) {
        try {
            DaoSession session = DaoManager.getInstance().getDaoSession();
            // Both conditions must hold, e.g. briedId 5 and type 2 return only rows with BriedId 5
            // and Type 2.
            return session.getDetailBeanDao().queryBuilder()
                    .where(DetailBeanDao.Properties.BriedId.eq(briedId),
                            DetailBeanDao.Properties.Type.eq(type)).list();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public void deleteAllDetailBeans() {
        try {
            DaoSession session = DaoManager.getInstance().getDaoSession();
            session.getDetailBeanDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void deleteDetailBeansById(long briefId) {
        // Finds the matching rows first, then deletes those entities. Nothing happens when the
        // query finds none or fails and returns null, but an error inside deleteInTx is not caught
        // here.
        List<DetailBean> detailBeans = queryDetailBeansById(briefId);
        DaoSession session = DaoManager.getInstance().getDaoSession();
        DetailBeanDao detailBean = session.getDetailBeanDao();
        if (detailBeans == null || detailBeans.size() == 0) {
            return;
        }
        detailBean.deleteInTx(detailBeans);
    }

    public List<DetailBean> queryDetailBeansById(long briedId){
        try {
            DaoSession session = DaoManager.getInstance().getDaoSession();
            return session.getDetailBeanDao().queryBuilder()
                    .where(DetailBeanDao.Properties.BriedId.eq(briedId)).list();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

}
