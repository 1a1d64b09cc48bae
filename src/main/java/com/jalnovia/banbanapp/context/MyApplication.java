package com.jalnovia.banbanapp.context;

import android.content.ContextWrapper;

import com.dalvevex.app.common.base.delegate.BaseApplication;
import com.jalnovia.banbanapp.greendao.DaoMaster;
import com.jalnovia.banbanapp.greendao.DaoSession;
import com.jalnovia.banbanapp.tools.imtool.LocationService;

/**
 * The application's context as the older screens reach it, with their own database
 * (shortcuts, IM messages and partners, Bluetooth keys) and their location service.
 */
public class MyApplication extends ContextWrapper {
    private static MyApplication instance;
    private DaoSession daoSession;
    public final LocationService locationService;

    private MyApplication() {
        super(BaseApplication.application);
        locationService = new LocationService(this);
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
