package com.jalnovia.banbanapp.context;

import android.content.ContextWrapper;

import com.dalvevex.app.common.base.delegate.BaseApplication;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.app.map.LocationService;
import com.jalnovia.banbanapp.greendao.DaoMaster;
import com.jalnovia.banbanapp.greendao.DaoSession;

/**
 * The application's context as the older screens reach it, with their own database
 * (shortcuts, IM messages and partners, Bluetooth keys).
 */
public class MyApplication extends ContextWrapper {
    private static MyApplication instance;
    private DaoSession daoSession;
    /** The app's one location service (Baidu location). */
    public final LocationService locationService = LocationManager.getService();

    private MyApplication() {
        super(BaseApplication.application);
    }

    public static synchronized MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "banban_db").getWritableDb()).newSession();
        }
        return daoSession;
    }
}
