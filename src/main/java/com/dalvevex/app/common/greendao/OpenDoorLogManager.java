/*
 * Inserts, lists and clears OpenDoorLog rows through DaoManager's shared session, and getInstance
 * lazily creates one shared manager.
 */
package com.dalvevex.app.common.greendao;

import com.dalvevex.app.common.bean.log.OpenDoorLog;

import java.util.List;

public class OpenDoorLogManager {

    private static OpenDoorLogManager instance;

    public OpenDoorLogManager() {

    }

    public static synchronized OpenDoorLogManager getInstance() {
        if (instance == null) {
            synchronized (OpenDoorLogManager.class) {
                instance = new OpenDoorLogManager();
            }
        }
        return instance;
    }

    public void insertOpenDoorLog(OpenDoorLog brief) {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        // After the insert, the DAO writes the new row id back into brief. An id that already
        // exists in the table makes the insert throw.
        session.getOpenDoorLogDao().insert(brief);
    }

    public List<OpenDoorLog> queryAllOpenDoorLogs() {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        // Returns every row with no ORDER BY, so callers should not rely on the order.
        return session.getOpenDoorLogDao().queryBuilder().build().list();
    }

    public void deleteAllOpenDoorLogs() {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        session.getOpenDoorLogDao().deleteAll();
    }
}
